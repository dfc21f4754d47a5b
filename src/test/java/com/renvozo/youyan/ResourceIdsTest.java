/*
 * Checks through reflection that the int constants in the listed id holder classes name the
 * resources their values resolve to at run time. Each holder's nested classes are walked. Each
 * static int at or above the app range is compared with the entry name Resources reports for it,
 * and each element of a static int array must be an attr id. Mismatches are collected into one
 * list, so a failure reports all of them at once.
 */
package com.renvozo.youyan;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The first commit's literal resource ids keep their values: each resolves to the resource of its name. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    /**
     * Holder classes whose nested classes carry the int and int[] id constants to check.
     */
    private static final Class<?>[] LITERAL_ID_CLASSES = {
        unnamed.ResourceIds2.class, unnamed.ResourceIds3.class, unnamed.ResourceIds4.class,
        unnamed.ResourceIds5.class, unnamed.ResourceIds6.class, unnamed.SnsResourceIds.class,
        unnamed.SnsResources.class, unnamed.AppResources.class, com.renvozo.webview.R.class,
        com.renvozo.library.camera.R.class, com.renvozo.library.agent.filter.R.class,
        com.renvozo.library.analytics.R.class, com.renvozo.pushkit.R.class,
    };

    @Test
    public void literalIdsResolveToTheirNames() throws Exception {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        List<String> wrong = new ArrayList<>();
        int checked = 0;
        for (Class<?> outer : LITERAL_ID_CLASSES) {
            for (Class<?> group : outer.getDeclaredClasses()) {
                for (Field field : group.getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers())) continue;
                    field.setAccessible(true);
                    // 0x7f000000 is the start of the app package's resource id range; static ints
                    // below it (negative ones included) are not treated as ids and are skipped.
                    if (field.getType() == int.class && field.getInt(null) >= 0x7f000000) {
                        int id = field.getInt(null);
                        String name = name(resources, id);
                        checked++;
                        if (!field.getName().equals(name)) {
                            wrong.add(group.getName() + "." + field.getName() + " -> " + name);
                        }
                    } else if (field.getType() == int[].class) {
                        // Each element of an int array must resolve to a resource whose type name
                        // is "attr".
                        for (int attr : (int[]) field.get(null)) {
                            checked++;
                            if (name(resources, attr) == null || !"attr".equals(resources.getResourceTypeName(attr))) {
                                wrong.add(group.getName() + "." + field.getName() + " holds " + attr);
                            }
                        }
                    }
                }
            }
        }
        // Comparing the printed list shows every mismatched name in the failure message.
        assertEquals("[]", wrong.toString());
        // A literal id is compared by its string value with R.string.app_name, so that literal
        // must still point at the app's name.
        assertEquals(resources.getString(R.string.app_name), resources.getString(2131296367));
        // The count guards against reflection finding nothing, which would leave the list empty
        // and let the test pass.
        assertEquals(true, checked > 500);
    }

    /**
     * Returns null for an unknown id instead of throwing, so the mismatch is recorded as "-> null"
     * and the loop goes on.
     */
    private static String name(Resources resources, int id) {
        try {
            return resources.getResourceEntryName(id);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }
}
