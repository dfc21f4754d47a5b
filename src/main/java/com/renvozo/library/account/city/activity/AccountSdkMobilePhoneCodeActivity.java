/*
 * Reads the calling codes from a string array looked up by name at runtime and splits each into an
 * Entry, then shows them in two lists: the full list grouped by letter, and a search list whose
 * adapter is refilled on every text change. search decides which of the two lists, the
 * empty-result view and the hint are visible, so at most one list shows at a time. Both lists are
 * wired through setUp, so a child tap in either one goes through choose, which returns only the
 * code and ends the activity.
 */
package com.renvozo.library.account.city.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.renvozo.library.account.activity.BaseAccountSdkActivity;
import com.renvozo.library.account.city.util.AccountSdkCharacterParser;
import com.renvozo.library.account.city.util.AccountSdkMobileCodeBean;
import com.renvozo.library.account.city.util.AccountSdkPinyinComparator;
import com.renvozo.library.account.widget.AccountSdkTopBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

import unnamed.ResourceIds2;

/**
 * Country calling code picker of the account page (accountSelectCountryCallingCodes). The codes
 * (string-array accountsdk_mobile_codes, "name|code") are grouped by the first letter of the
 * name's pinyin; the search field shows the entries whose name or code contains the text. A
 * chosen entry is returned as "MOBILE_CODE_BEAN".
 */
public class AccountSdkMobilePhoneCodeActivity extends BaseAccountSdkActivity {

    /**
     * Key under which choose puts the bean in the result Intent; the calling activity reads it
     * from there.
     */
    public static final String EXTRA_MOBILE_CODE_BEAN = "MOBILE_CODE_BEAN";

    /**
     * One parsed array line; name is the text before the last '|' and code the text after it.
     */
    private static class Entry {
        String name;
        String code;
    }

    /**
     * Every parsed entry in array order; search scans this list, and the full list is grouped from
     * it once in onCreate.
     */
    private final List<Entry> mAll = new ArrayList<>();
    /**
     * Kept as a field so search can refill the same adapter instead of creating a new one on each
     * keystroke.
     */
    private CodeAdapter mSearchAdapter;
    private ExpandableListView mListView;
    private ExpandableListView mSearchListView;
    /**
     * Shown only when a non-empty search finds nothing.
     */
    private View mEmptyView;
    /**
     * Visible only while the trimmed search text is empty.
     */
    private TextView mSearchHint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds2.LayoutIds.accountsdk_mobile_phone_code_activity);

        AccountSdkTopBar topBar = (AccountSdkTopBar) findViewById(ResourceIds2.ViewIds.topBar);
        topBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any click on the top bar closes the picker without setting a result, so the
                // caller gets the default result and no bean.
                finish();
            }
        });

        for (String line : getResources().getStringArray(
                getResources().getIdentifier("accountsdk_mobile_codes", "array", getPackageName()))) {
            // lastIndexOf keeps any earlier '|' inside the name; for example "A|B|44" gives name
            // "A|B" and code "44".
            int split = line.lastIndexOf('|');
            // Skips lines with no '|' (split -1) and lines that start with it (split 0), such as
            // "|44". "Name|" is kept, with an empty code.
            if (split > 0) {
                Entry entry = new Entry();
                entry.name = line.substring(0, split);
                entry.code = line.substring(split + 1);
                mAll.add(entry);
            }
        }

        mListView = (ExpandableListView) findViewById(ResourceIds2.ViewIds.mobile_code_expandlistview);
        mSearchListView = (ExpandableListView) findViewById(ResourceIds2.ViewIds.search_mobile_code_expandlistview);
        mEmptyView = findViewById(ResourceIds2.ViewIds.rl_empty_search_result_view);
        mSearchHint = (TextView) findViewById(ResourceIds2.ViewIds.tv_search_hint);
        setUp(mListView, new CodeAdapter(group(mAll)));
        // Starts empty; search fills it through setGroups.
        mSearchAdapter = new CodeAdapter(new TreeMap<String, List<Entry>>());
        setUp(mSearchListView, mSearchAdapter);
        // The full list starts visible and the search list hidden, matching the state search
        // restores for empty text.
        mSearchListView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);

        EditText search = (EditText) findViewById(ResourceIds2.ViewIds.edt_search_mobile_code);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming makes text that is only spaces count as empty, which brings back the
                // full list.
                search(s.toString().trim());
            }
        });
    }

    /**
     * Shared wiring for both lists. The adapter is captured so that a child click looks up its
     * Entry in the same adapter that drew it.
     */
    private void setUp(ExpandableListView listView, final CodeAdapter adapter) {
        listView.setAdapter(adapter);
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true swallows the click, so the user can neither collapse nor expand a
                // group; expandAll is what opens them.
                return true; // groups stay open
            }
        });
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                choose((Entry) adapter.getChild(groupPosition, childPosition));
                return true;
            }
        });
        // Only the groups present now are expanded; search calls expandAll again after each
        // refill.
        expandAll(listView, adapter);
    }

    private static void expandAll(ExpandableListView listView, CodeAdapter adapter) {
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            listView.expandGroup(i);
        }
    }

    /**
     * Key is the uppercased first character of whatever getSelling returns for the name. An empty
     * result, or a first character outside A-Z, goes under "#". Entries keep their input order
     * within a group, and group order comes from AccountSdkPinyinComparator.
     */
    private static TreeMap<String, List<Entry>> group(List<Entry> entries) {
        TreeMap<String, List<Entry>> groups = new TreeMap<>(new AccountSdkPinyinComparator());
        for (Entry entry : entries) {
            String selling = AccountSdkCharacterParser.getInstance().getSelling(entry.name);
            String letter = selling.isEmpty() ? "#" : selling.substring(0, 1).toUpperCase(Locale.US);
            if (!letter.matches("[A-Z]")) {
                letter = "#";
            }
            List<Entry> list = groups.get(letter);
            if (list == null) {
                list = new ArrayList<>();
                groups.put(letter, list);
            }
            list.add(entry);
        }
        return groups;
    }

    /**
     * A match is a name containing the text regardless of case, or a code containing it exactly.
     * For example, "86" matches every code containing 86 and every name containing "86". The full
     * list is hidden on every non-empty search; an empty result shows mEmptyView instead of the
     * search list.
     */
    void search(String text) {
        if (TextUtils.isEmpty(text)) {
            mSearchHint.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.VISIBLE);
            mSearchListView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.GONE);
            return;
        }
        mSearchHint.setVisibility(View.GONE);
        List<Entry> found = new ArrayList<>();
        String lower = text.toLowerCase(Locale.US);
        for (Entry entry : mAll) {
            if (entry.name.toLowerCase(Locale.US).contains(lower) || entry.code.contains(text)) {
                found.add(entry);
            }
        }
        // Grouping the matches again gives search results the same letter headers as the full
        // list.
        mSearchAdapter.setGroups(group(found));
        expandAll(mSearchListView, mSearchAdapter);
        mListView.setVisibility(View.GONE);
        mSearchListView.setVisibility(found.isEmpty() ? View.GONE : View.VISIBLE);
        mEmptyView.setVisibility(found.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Only the code goes into the bean; the name is not returned.
     */
    private void choose(Entry entry) {
        AccountSdkMobileCodeBean bean = new AccountSdkMobileCodeBean();
        bean.setCode(entry.code);
        Intent data = new Intent();
        data.putExtra(EXTRA_MOBILE_CODE_BEAN, bean);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * Lists are filled from the map's iteration order, so group positions follow the comparator
     * order and mChildren.get(i) belongs to mLetters.get(i).
     */
    private static class CodeAdapter extends BaseExpandableListAdapter {
        private final List<String> mLetters = new ArrayList<>();
        private final List<List<Entry>> mChildren = new ArrayList<>();

        CodeAdapter(TreeMap<String, List<Entry>> groups) {
            setGroups(groups);
        }

        /**
         * Both lists are cleared before they are filled, so the old groups never mix with the new
         * ones; notifyDataSetChanged redraws the list.
         */
        void setGroups(TreeMap<String, List<Entry>> groups) {
            mLetters.clear();
            mChildren.clear();
            mLetters.addAll(groups.keySet());
            mChildren.addAll(groups.values());
            notifyDataSetChanged();
        }

        @Override
        public int getGroupCount() {
            return mLetters.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return mChildren.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return mLetters.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return mChildren.get(groupPosition).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions and hasStableIds is false, so ids are not kept across a
            // setGroups refill.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(ResourceIds2.LayoutIds.accountsdk_mobile_code_group_item, parent, false);
            }
            ((TextView) convertView.findViewById(ResourceIds2.ViewIds.tv_mobile_code_group_name)).setText(mLetters.get(groupPosition));
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(ResourceIds2.LayoutIds.accountsdk_mobile_code_child_item, parent, false);
            }
            // The code is shown with a leading "+", but choose returns it without one.
            Entry entry = mChildren.get(groupPosition).get(childPosition);
            ((TextView) convertView.findViewById(ResourceIds2.ViewIds.tv_mobile_name)).setText(entry.name);
            ((TextView) convertView.findViewById(ResourceIds2.ViewIds.tv_mobile_code)).setText("+" + entry.code);
            // Hides the divider under the last child, so no line appears between one group's last
            // row and the next group's header.
            convertView.findViewById(ResourceIds2.ViewIds.view_divide).setVisibility(isLastChild ? View.GONE : View.VISIBLE);
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }
}
