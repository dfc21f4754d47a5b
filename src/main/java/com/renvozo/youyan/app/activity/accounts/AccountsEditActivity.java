/*
 * Builds a profile form from the signed-in user's UserBean and keeps every edit in local fields
 * until save. On save, each value is compared with that bean, and only keys whose values differ
 * are sent to ProfileApi. The avatar works apart from the form: AvatarUploadHelper runs the pick
 * and the upload, and each update it reports shows the new image and posts the ready status right
 * away. onCreate must find a current user before bindUser runs, because bindUser and save read
 * user without checking for null.
 */
package com.renvozo.youyan.app.activity.accounts;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvozo.youyan.R;
import com.renvozo.youyan.app.activity.TopActionBarActivity;
import com.renvozo.youyan.app.activity.accounts.choosecity.AccountsChooseCityActivity;
import com.renvozo.youyan.common.bean.UserBean;
import com.renvozo.youyan.common.bean.impl.ResponseBean;
import com.renvozo.youyan.common.database.DBHelper;
import com.renvozo.youyan.common.eventbus.EventAccountsStatus;
import com.renvozo.youyan.common.utils.location.Place;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import org.greenrobot.eventbus.EventBus;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import unnamed.AvatarUploadHelper;
import unnamed.CityCodeRepository;
import unnamed.DatePickerFragment;
import unnamed.ImageLoaderHelper;
import unnamed.JsonResponseCallback;
import unnamed.PathManager;
import unnamed.ProfileApi;
import unnamed.UserManager;

/**
 * Edits the current user's profile: the avatar is picked, uploaded and saved at once
 * (AvatarUploadHelper); name, gender, birthday (DatePickerFragment), place
 * (AccountsChooseCityActivity) and introduction are saved together with the top bar's button,
 * only the fields that changed.
 */
public class AccountsEditActivity extends TopActionBarActivity implements View.OnClickListener {

    /**
     * Request codes that onActivityResult uses to route results. Only REQUEST_PLACE is handled
     * here; REQUEST_AVATAR goes to the helper through pickAvatar, and the helper gets every other
     * result.
     */
    private static final int REQUEST_AVATAR = 1;
    private static final int REQUEST_PLACE = 2;

    /** Account status for a ready account: the account tab shows the new profile. */
    private static final int ACCOUNTS_READY = 100;

    /**
     * Gender codes as the user bean stores them. Any other value, null included, shows as unset,
     * and the first tap on the gender row sets it to male.
     */
    private static final String GENDER_MALE = "m";
    private static final String GENDER_FEMALE = "f";

    private AvatarUploadHelper avatarHelper;
    private ImageView avatarView;
    private EditText screenNameView;
    private TextView genderView;
    private TextView birthdayView;
    private TextView placeView;
    private EditText descView;

    /**
     * The user as loaded when the screen opened; save compares against it. gender, birthday and
     * place hold the pending edits until save sends them.
     */
    private UserBean user;
    private String gender;
    private String birthday;
    private Place place;
    /**
     * Set when an update request starts and cleared only on failure. After a success it stays set
     * while the screen closes, so a second tap cannot send the same update again.
     */
    private boolean saving;

    @Override
    public int getLayoutId() {
        return R.layout.activity_accounts_edit;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopActionBar().setTittle(R.string.accounts_edit_title);
        getTopActionBar().setRightVisilility(true);
        getTopActionBar().setRightText(R.string.accounts_edit_save);
        // The right button's listener is this activity, so its clicks reach onClick, which has no
        // case for its id and falls to the default branch.
        getTopActionBar().setRightOnClickLinstener(this);

        avatarView = (ImageView) findViewById(R.id.iv_edit_avatar);
        screenNameView = (EditText) findViewById(R.id.et_edit_screen_name);
        genderView = (TextView) findViewById(R.id.tv_edit_gender);
        birthdayView = (TextView) findViewById(R.id.tv_edit_birthday);
        placeView = (TextView) findViewById(R.id.tv_edit_place);
        descView = (EditText) findViewById(R.id.et_edit_desc);
        avatarView.setOnClickListener(this);
        genderView.setOnClickListener(this);
        birthdayView.setOnClickListener(this);
        placeView.setOnClickListener(this);

        avatarHelper = new AvatarUploadHelper(this);
        // The listener is set before the login check below, so it exists even on the path that
        // finishes at once.
        avatarHelper.setListener(new AvatarUploadHelper.UploadListener() {
            @Override
            public void onUserUpdated(int requestCode, final UserBean updated) {
                // The image display is posted to the main handler so that it runs on that
                // handler's thread.
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        ImageLoaderHelper.displayImage(updated.getAvatar_url(), avatarView);
                    }
                });
                postAccountsReady();
            }

            @Override
            public void onUserUpdateFailed(int requestCode, ResponseBean response) {
            }
        });

        user = UserManager.getCurrentUser();
        // With no signed-in user, the screen asks for login, finishes and returns before bindUser.
        // bindUser and save both dereference user and must not run in that case.
        if (user == null) {
            checkLogin(true);
            finish();
            return;
        }
        bindUser();
    }

    private void bindUser() {
        ImageLoaderHelper.displayImage(user.getAvatar_url(), avatarView);
        screenNameView.setText(user.getScreen_name());
        descView.setText(user.getDesc());
        gender = user.getGender();
        birthday = user.getBirthday();
        // The place is built from the stored ids and has no names yet. fillPlaceNames fills them
        // in so that getText has something to show.
        place = new Place(user.getCountry_id(), user.getProvince_id(), user.getCity_id());
        CityCodeRepository.fillPlaceNames(this, place);
        showGender();
        birthdayView.setText(birthday);
        placeView.setText(place.getText());
    }

    private void showGender() {
        // Male and female codes pick their labels, and anything else gets the unset label.
        genderView.setText(GENDER_MALE.equals(gender) ? R.string.accounts_edit_gender_male
                : GENDER_FEMALE.equals(gender) ? R.string.accounts_edit_gender_female
                : R.string.accounts_edit_gender_unset);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.iv_edit_avatar:
                // The crop lands in the cache file avatar.jpg in the crop directory. The helper's
                // result and permission callbacks come back through onActivityResult and
                // onRequestPermissionsResult below.
                avatarHelper.pickAvatar(REQUEST_AVATAR, "avatar_url",
                        PathManager.createCacheFile(PathManager.CACHE_PHOTO_CROP_DIR, "avatar.jpg"));
                break;
            case R.id.tv_edit_gender:
                // Male and female take turns.
                gender = GENDER_MALE.equals(gender) ? GENDER_FEMALE : GENDER_MALE;
                showGender();
                break;
            case R.id.tv_edit_birthday:
                pickBirthday();
                break;
            case R.id.tv_edit_place:
                AccountsChooseCityActivity.launchForResult(this, REQUEST_PLACE);
                break;
            // Only the save button among the clickable views has no case of its own, so it lands
            // here.
            default:
                // the top bar's save button
                save();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /** Opens on the current birthday (yyyy-MM-dd), else on today. */
    private void pickBirthday() {
        // Today's date is the fallback whenever the stored birthday is empty or cannot be parsed.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        if (!TextUtils.isEmpty(birthday)) {
            // Example: "1990-07-15" gives year 1990, month 6 (Calendar months start at zero) and
            // day 15. With "1990-xx-15" the year is set before the parse throws, so the picker
            // opens on 1990 with today's month and day.
            String[] parts = birthday.split("-");
            try {
                if (parts.length == 3) {
                    year = Integer.parseInt(parts[0]);
                    month = Integer.parseInt(parts[1]) - 1;
                    day = Integer.parseInt(parts[2]);
                }
            } catch (NumberFormatException e) {
                // keep today
            }
        }
        DatePickerFragment picker = DatePickerFragment.newInstance(year, month, day);
        picker.setOnDateSetListener(new DatePickerFragment.OnDateSetListener() {
            @Override
            public void onDateSet(int year, int month, int day) {
                // The date is zero-padded to four, two and two digits, joined by hyphens.
                birthday = String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
                birthdayView.setText(birthday);
            }
        });
        picker.show(getSupportFragmentManager(), DatePickerFragment.class.getSimpleName());
    }

    private void save() {
        Map<String, String> fields = new HashMap<>();
        // The trimmed name must be non-empty. An empty name stops the save before any field is
        // compared.
        String screenName = screenNameView.getText().toString().trim();
        if (TextUtils.isEmpty(screenName)) {
            showToast(R.string.accounts_register_name_empty);
            return;
        }
        putIfChanged(fields, "screen_name", user.getScreen_name(), screenName);
        putIfChanged(fields, "desc", user.getDesc(), descView.getText().toString().trim());
        putIfChanged(fields, "gender", user.getGender(), gender);
        putIfChanged(fields, "birthday", user.getBirthday(), birthday);
        // Place fields are sent only when a country is set. A missing province or city is sent as
        // "0", so a country-only choice over a stored city with id 12 sends city_id "0".
        if (place != null && place.country != null) {
            putIfChanged(fields, "country_id", String.valueOf(user.getCountry_id()), String.valueOf(place.country.id));
            putIfChanged(fields, "province_id", String.valueOf(user.getProvince_id()),
                    String.valueOf(place.province == null ? 0 : place.province.id));
            putIfChanged(fields, "city_id", String.valueOf(user.getCity_id()),
                    String.valueOf(place.city == null ? 0 : place.city.id));
        }
        // If nothing changed, the screen closes without any request.
        if (fields.isEmpty()) {
            finish();
            return;
        }
        // The repeat guard and the network check come after the change test, so an unchanged form
        // closes even when offline.
        if (saving || !checkNetwork(true)) {
            return;
        }
        saving = true;
        showLoading();
        new ProfileApi().updateUserInfo(fields, new JsonResponseCallback<UserBean>() {
            @Override
            public void onSuccess(UserBean updated) {
                super.onSuccess(updated);
                // The returned user is stored before the ready event is posted, so anything that
                // reacts to that event can read the new profile.
                DBHelper.getInstance().insertUserBean(updated);
                dismissLoading();
                postAccountsReady();
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }

            @Override
            public void handleFailure(ResponseBean responseBean) {
                super.handleFailure(responseBean);
                saving = false;
                dismissLoading();
                showToast(responseBean.getMsg());
            }
        });
    }

    /**
     * A null value is never added, and a null old value counts as "". Example: old null with an
     * empty description adds nothing; old "a" with "b" adds the key with "b".
     */
    private static void putIfChanged(Map<String, String> fields, String key, String old, String value) {
        if (value != null && !value.equals(old == null ? "" : old)) {
            fields.put(key, value);
        }
    }

    /**
     * Posts status 100 on the default EventBus.
     */
    private void postAccountsReady() {
        EventAccountsStatus event = new EventAccountsStatus();
        event.setStatus(ACCOUNTS_READY);
        EventBus.getDefault().post(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PLACE) {
            // A cancelled result or one without data keeps the previous place. A missing extra
            // sets place to null, which clears the text and makes save skip the place fields.
            if (resultCode == RESULT_OK && data != null) {
                place = (Place) data.getSerializableExtra(AccountsChooseCityActivity.EXTRA_PLACE);
                placeView.setText(place == null ? "" : place.getText());
            }
        } else {
            // Every other request code is handed to the avatar helper.
            avatarHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so the helper can act on its own permission requests.
        avatarHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
