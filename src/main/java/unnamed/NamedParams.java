/*
 * Immutable pair of a name and a string parameter map; the map reference is stored as given, not
 * copied.
 */
package unnamed;

import java.util.Map;

public class NamedParams {
    private final String name;
    private final Map<String, String> params;

    public NamedParams(String name, Map<String, String> params) {
        this.name = name;
        this.params = params;
    }

    public String getName() {
        return name;
    }

    public Map<String, String> getParams() {
        return params;
    }

}
