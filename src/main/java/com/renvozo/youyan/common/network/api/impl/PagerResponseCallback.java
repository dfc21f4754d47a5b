/*
 * Adapts a JSON callback to cursor-based paging. The constructor registers PagerDeserializer,
 * which turns a response object into a PagerBean holding next_cursor and the raw items array.
 * onSuccess stores the cursor and converts each raw item to T, either through the ItemConverter or
 * through Gson with the type argument captured from the subclass. It then calls onPageLoaded with
 * the list, a first-load flag and a last-page flag. The first-load flag is cleared after each
 * delivered page and set again through setFirstLoad, which also drops the stored cursor.
 */
package com.renvozo.youyan.common.network.api.impl;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.renvozo.youyan.common.bean.impl.core.BaseBean;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;

import unnamed.GsonHolder;
import unnamed.JsonResponseCallback;

/**
 * 负责处理分页的网络回调
 */
public class PagerResponseCallback<T> extends JsonResponseCallback<T> {

    /**
     * 页码是否为0，如果页码为0则onPageLoaded参数firsttime为true，否则为false
     **/
    private boolean firstLoad = true;
    /**
     * 每一页的大小
     **/
    private int pageSize = 20;
    /**
     * This is the element type T captured in the constructor, and it is used for Gson decoding
     * when no converter is set.
     */
    private Type itemType;
    private ItemConverter itemConverter;

    private String nextCursor;

    /**
     * Derived from the cursor only inside setNextCursor; setFirstLoad clears the cursor directly
     * and leaves this flag unchanged.
     */
    private boolean lastPage;


    public PagerResponseCallback() {
        super(new PagerDeserializer());
        // The type argument comes from the immediate superclass of the runtime class, so an
        // anonymous subclass such as new PagerResponseCallback<Foo>() {} yields Foo. Creating this
        // class directly yields only the variable T, and a subclass whose superclass is not
        // parameterized makes the cast throw ClassCastException.
        itemType = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    @Override
    public final void onSuccessList(ArrayList<T> items) {
        // Subclass should not implement onSuccessList
        // to prevent the ambiguous override and ambiguous callback.
        //     Please make sure only onPageLoaded callback is taken on requests that need paging.
        //     Please override onPageLoaded(ArrayList<T> items, boolean firsttime, boolean lastPage)
        //  for the paging responses

        super.onSuccessList(items);
    }

    @Override
    public final void onSuccess(T item) {
        // The paging steps below run only when the parsed item is a PagerBean; any other item gets
        // only the base handling.
        super.onSuccess(item);
        if (item instanceof PagerBean) {
            PagerBean pagerBean = (PagerBean) item;
            // Storing the cursor here also sets lastPage, which is then passed to onPageLoaded, so
            // a null or empty cursor marks this page as the last one.
            setNextCursor(pagerBean.getNext_cursor());
            ArrayList<T> targetList = new ArrayList<T>();
            for (int i = 0; i < pagerBean.getItems().size(); i++) {
                // When a converter is set, it takes priority over Gson for every item, and its
                // result is cast to T without a check.
                if (itemConverter != null) {
                    targetList.add((T) (itemConverter.convert(pagerBean.getItems().get(i))));
                } else {
                    Gson gson = GsonHolder.getGson();
                    JsonElement element = pagerBean.getItems().get(i);
                    // Both branches decode the element into itemType; the second goes through the
                    // NBSGsonInstrumentation wrapper.
                    targetList.add(!(gson instanceof Gson) ? gson.fromJson(element, itemType)
                            : NBSGsonInstrumentation.fromJson(gson, element, itemType));
                }
            }
            // For example, the first page after construction or after setFirstLoad(true) arrives
            // with firsttime true, and each later page arrives with false until the flag is reset.
            onPageLoaded(targetList, firstLoad, lastPage);
            firstLoad = false;
        }

    }

    /**
     * 加载分页数据后回调方法
     *
     * @param items     加载到的列表对象
     * @param firsttime 是否是第一次加载
     * @param lastPage  是否是最后一页
     */
    public void onPageLoaded(ArrayList<T> items, boolean firsttime, boolean lastPage) {

    }

    /**
     * 设置下一页获取使用的数据
     */
    public void setNextCursor(String nextCursor) {
        this.nextCursor = nextCursor;
        // For example, a cursor of "abc" gives lastPage false, while null or "" gives true.
        lastPage = TextUtils.isEmpty(nextCursor);
    }

    /**
     * 下一页获取使用的数据
     */
    public String getNextCursor() {
        return nextCursor;
    }

    /**
     * 是否是第一次加载
     */
    public boolean isFirstLoad() {
        return firstLoad;
    }

    /**
     * 设置是否是第一次加载
     */
    public PagerResponseCallback setFirstLoad(boolean firstLoad) {
        // Passing true drops the stored cursor, so getNextCursor returns null until the next page
        // sets it again; passing false leaves the cursor unchanged.
        if (firstLoad) {
            this.nextCursor = null;
        }
        this.firstLoad = firstLoad;
        return this;
    }

    /**
     * 设置加载一页的大小
     */
    public void setPageSize(int pageSize) {
        // The size is only stored for getPageSize, and nothing in this class sends it or checks a
        // response against it.
        this.pageSize = pageSize;
    }

    /**
     * 设置处理非Hydrated items的数据
     */
    public void setItemConverter(ItemConverter itemConverter) {
        this.itemConverter = itemConverter;
    }

    /**
     * Receives one raw element of the items array and returns the object to add, which onSuccess
     * casts to T.
     */
    public interface ItemConverter<T> {
        T convert(JsonElement itemsJonArray);
    }

    /**
     * 加载一页的大小
     */
    public int getPageSize() {
        return pageSize;
    }


    /**
     * Turns a whole response object into a PagerBean, leaving the per-item decoding to onSuccess.
     */
    static class PagerDeserializer implements JsonDeserializer {

        /**
         * Because the constructor is private, only code inside PagerResponseCallback, such as its
         * constructor, can create one.
         */
        private PagerDeserializer() {
        }

        @Override
        public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            return parsePager(json, typeOfT, context);
        }

        public PagerBean parsePager(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            PagerBean pagerBean = new PagerBean();
            // A missing or JSON-null next_cursor becomes Java null, which setNextCursor later
            // treats as the last page. The items field must be present and be an array; if it is
            // missing, calling getAsJsonArray on null throws, and if it is not an array,
            // getAsJsonArray throws.
            pagerBean.setNext_cursor(json.getAsJsonObject().has("next_cursor") && !json.getAsJsonObject().get("next_cursor").isJsonNull() ? json.getAsJsonObject().get("next_cursor").getAsString() : null);
            pagerBean.setItems(json.getAsJsonObject().get("items").getAsJsonArray());
            return pagerBean;
        }
    }

    /**
     * Holds the result for one page, with the cursor as a string and the items kept as a raw
     * JsonArray so each one can be converted later with the captured type or the converter.
     */
    public static class PagerBean extends BaseBean {

        private String next_cursor;

        private JsonArray items;

        public String getNext_cursor() {
            return next_cursor;
        }

        public void setNext_cursor(String next_cursor) {
            this.next_cursor = next_cursor;
        }

        public JsonArray getItems() {
            return items;
        }

        public void setItems(JsonArray items) {
            this.items = items;
        }
    }
}
