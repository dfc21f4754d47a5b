/*
 * Holds UI settings for a top bar and an international area-code page as flags and resource ids,
 * built only through the nested Builder because the constructor is private. Callers chain Builder
 * setters, then build() creates a fresh instance and copies each of the fourteen Builder values
 * into it through the outer setters. The two flags are also public fields, so they can be changed
 * directly after building as well as through their setters. Unset ints stay 0 and unset booleans
 * stay false, except the close-web-view flag, which defaults to true in both classes.
 */
package com.renvozo.library.account.util;

import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;

/**
 * Plain settings holder: no method checks or converts a value, so whatever the Builder or a setter
 * gets is returned unchanged by the matching getter.
 */
public class AccountUIClient {
    /**
     * 是否需要支持Material design风格顶部条
     */
    public boolean supportMaterialDesign = false;

    /**
     * Defaults to true, unlike every other flag here, so a client built without calling
     * setSupportCloseWebView reports true.
     */
    public boolean supportCloseWebView = true;

    //顶部条返回按钮图标
    private int topBarBackIconResId;
    //是否要隐藏返回按钮的文本，仅显示图标
    private boolean topBarBackTextGone;
    //返回关闭按钮图标距离屏幕左边的距离
    private int topBarBackIconMarginLeft;
    //返回、关闭按钮文字颜色
    private int topBarBackCloseTextColorResId;
    //顶部条标题颜色
    private int topBarTitleColorResId;


    /*****************************设置国际区号页的相关UI******************************/
    //字母索引框背景色
    private int mobileCodeLetterBgColorResId;
    //字母索引框文字颜色
    private int mobileCodeLetterColorResId;
    //章节名称顶部文字条颜色
    private int mobileCodeAlphaColorResId;
    //搜索框文字颜色
    private int mobileCodeSearchColorResId;
    //搜索框背景
    private int mobileCodeSearchBgResId;
    //区号数字文字颜色
    private int mobileCodeAreaCodeColorResId;
    //item之间间隔线颜色
    private int mobileCodeDividerColorResId;

    /**
     * Private, so the only way to create an instance is the nested Builder's build(), which can
     * reach this constructor because it is nested in the same class.
     */
    private AccountUIClient() {

    }

    /**
     * Getters and setters come in pairs over one field each; setters are public, so a built client
     * can still be changed by whoever holds it.
     */
    public boolean isSupportMaterialDesign() {
        return supportMaterialDesign;
    }

    public void setSupportMaterialDesign(boolean supportMaterialDesign) {
        this.supportMaterialDesign = supportMaterialDesign;
    }

    public boolean isSupportCloseWebView() {
        return supportCloseWebView;
    }

    public void setSupportCloseWebView(boolean supportCloseWebView) {
        this.supportCloseWebView = supportCloseWebView;
    }

    /**
     * Returns 0 when no icon was ever given, because an unset int field keeps its default of zero.
     */
    public int getTopBarBackIconResId() {
        return topBarBackIconResId;
    }

    public void setTopBarBackIconResId(int topBarBackIconResId) {
        this.topBarBackIconResId = topBarBackIconResId;
    }

    public boolean isTopBarBackTextGone() {
        return topBarBackTextGone;
    }

    public void setTopBarBackTextGone(boolean topBarBackTextGone) {
        this.topBarBackTextGone = topBarBackTextGone;
    }

    /**
     * Stored as given, with no unit conversion in this class; callers must agree on the unit
     * elsewhere.
     */
    public int getTopBarBackIconMarginLeft() {
        return topBarBackIconMarginLeft;
    }

    public void setTopBarBackIconMarginLeft(int topBarBackIconMarginLeft) {
        this.topBarBackIconMarginLeft = topBarBackIconMarginLeft;
    }

    public int getTopBarBackCloseTextColorResId() {
        return topBarBackCloseTextColorResId;
    }

    public void setTopBarBackCloseTextColorResId(int topBarBackCloseTextColorResId) {
        this.topBarBackCloseTextColorResId = topBarBackCloseTextColorResId;
    }

    public int getTopBarTitleColorResId() {
        return topBarTitleColorResId;
    }

    public void setTopBarTitleColorResId(int topBarTitleColorResId) {
        this.topBarTitleColorResId = topBarTitleColorResId;
    }

    public int getMobileCodeAlphaColorResId() {
        return mobileCodeAlphaColorResId;
    }

    public void setMobileCodeAlphaColorResId(int mobileCodeAlphaColorResId) {
        this.mobileCodeAlphaColorResId = mobileCodeAlphaColorResId;
    }

    public int getMobileCodeSearchColorResId() {
        return mobileCodeSearchColorResId;
    }

    public void setMobileCodeSearchColorResId(int mobileCodeSearchColorResId) {
        this.mobileCodeSearchColorResId = mobileCodeSearchColorResId;
    }

    public int getMobileCodeSearchBgResId() {
        return mobileCodeSearchBgResId;
    }

    public void setMobileCodeSearchBgResId(int mobileCodeSearchBgResId) {
        this.mobileCodeSearchBgResId = mobileCodeSearchBgResId;
    }

    public int getMobileCodeAreaCodeColorResId() {
        return mobileCodeAreaCodeColorResId;
    }

    public void setMobileCodeAreaCodeColorResId(int mobileCodeAreaCodeColorResId) {
        this.mobileCodeAreaCodeColorResId = mobileCodeAreaCodeColorResId;
    }

    public int getMobileCodeDividerColorResId() {
        return mobileCodeDividerColorResId;
    }

    public void setMobileCodeDividerColorResId(int mobileCodeDividerColorResId) {
        this.mobileCodeDividerColorResId = mobileCodeDividerColorResId;
    }

    /**
     * Like the other mobile-code getters, this returns 0 until a value is set through the Builder
     * or the setter.
     */
    public int getMobileCodeLetterBgColorResId() {
        return mobileCodeLetterBgColorResId;
    }

    public void setMobileCodeLetterBgColorResId(int mobileCodeLetterBgColorResId) {
        this.mobileCodeLetterBgColorResId = mobileCodeLetterBgColorResId;
    }

    public int getMobileCodeLetterColorResId() {
        return mobileCodeLetterColorResId;
    }

    public void setMobileCodeLetterColorResId(int mobileCodeLetterColorResId) {
        this.mobileCodeLetterColorResId = mobileCodeLetterColorResId;
    }

    /**
     * Mirrors all fields of the outer class with the same defaults, so an untouched Builder yields
     * a client with both flags at their defaults and every id at 0.
     */
    public static final class Builder {
        public boolean supportMaterialDesign = false;

        public boolean supportCloseWebView = true;

        //顶部条返回按钮图标
        private int topBarBackIconResId;
        //是否要隐藏返回按钮的文本，仅显示图标
        private boolean topBarBackTextGone;
        //返回关闭按钮图标距离屏幕左边的距离
        private int topBarBackIconMarginLeft;
        //返回、关闭按钮文字颜色
        private int topBarBackCloseTextColorResId;
        //顶部条标题颜色
        private int topBarTitleColorResId;

        /*****************************设置国际区号页的相关UI******************************/
        //字母索引框背景色
        private int mobileCodeLetterBgColorResId;
        //字母索引框文字颜色
        private int mobileCodeLetterColorResId;
        //章节名称顶部文字条颜色
        private int mobileCodeAlphaColorResId;
        //搜索框文字颜色
        private int mobileCodeSearchColorResId;
        //搜索框背景
        private int mobileCodeSearchBgResId;
        //区号数字文字颜色
        private int mobileCodeAreaCodeColorResId;
        //item之间间隔线颜色
        private int mobileCodeDividerColorResId;

        /**
         * Nothing to set up: every value starts at its field default until a setter is called.
         */
        public Builder() {

        }

        /**
         * Each setter returns this so calls can be chained; calling one twice keeps only the last
         * value.
         */
        public Builder setSupportMaterialDesign(boolean supportMaterialDesign) {
            this.supportMaterialDesign = supportMaterialDesign;
            return this;
        }

        public Builder setSupportCloseWebView(boolean supportCloseWebView) {
            this.supportCloseWebView = supportCloseWebView;
            return this;
        }

        public Builder setTopBarBackIconResId(@DrawableRes int topBarBackIconResId) {
            this.topBarBackIconResId = topBarBackIconResId;
            return this;
        }

        public Builder setTopBarBackTextGone(boolean topBarBackTextGone) {
            this.topBarBackTextGone = topBarBackTextGone;
            return this;
        }

        /**
         * Unlike the id setters, this parameter carries no resource annotation, because it is a
         * raw distance rather than a resource id.
         */
        public Builder setTopBarBackIconMarginLeft(int topBarBackIconMarginLeft) {
            this.topBarBackIconMarginLeft = topBarBackIconMarginLeft;
            return this;
        }

        public Builder setTopBarBackCloseTextColorResId(@ColorRes int topBarBackCloseTextColorResId) {
            this.topBarBackCloseTextColorResId = topBarBackCloseTextColorResId;
            return this;
        }

        public Builder setTopBarTitleColorResId(@ColorRes int topBarTitleColorResId) {
            this.topBarTitleColorResId = topBarTitleColorResId;
            return this;
        }

        public Builder setMobileCodeAlphaColorResId(@ColorRes int mobileCodeAlphaColorResId) {
            this.mobileCodeAlphaColorResId = mobileCodeAlphaColorResId;
            return this;
        }

        public Builder setMobileCodeSearchColorResId(@ColorRes int mobileCodeSearchColorResId) {
            this.mobileCodeSearchColorResId = mobileCodeSearchColorResId;
            return this;
        }

        /**
         * The search background takes a drawable id, while the other mobile-code setters take
         * color ids.
         */
        public Builder setMobileCodeSearchBgResId(@DrawableRes int mobileCodeSearchBgResId) {
            this.mobileCodeSearchBgResId = mobileCodeSearchBgResId;
            return this;
        }

        public Builder setMobileCodeAreaCodeColorResId(@ColorRes int mobileCodeAreaCodeColorResId) {
            this.mobileCodeAreaCodeColorResId = mobileCodeAreaCodeColorResId;
            return this;
        }

        public Builder setMobileCodeDividerColorResId(@ColorRes int mobileCodeDividerColorResId) {
            this.mobileCodeDividerColorResId = mobileCodeDividerColorResId;
            return this;
        }

        public Builder setMobileCodeLetterBgColorResId(@ColorRes int mobileCodeLetterBgColorResId) {
            this.mobileCodeLetterBgColorResId = mobileCodeLetterBgColorResId;
            return this;
        }

        public Builder setMobileCodeLetterColorResId(@ColorRes int mobileCodeLetterColorResId) {
            this.mobileCodeLetterColorResId = mobileCodeLetterColorResId;
            return this;
        }

        /**
         * Each call returns a new client with primitive copies of the current values, so changing
         * the Builder afterwards does not alter clients already built. Each setter writes a
         * different field, so the order of the calls below does not change the result.
         */
        public AccountUIClient build() {
            AccountUIClient client = new AccountUIClient();
            client.setSupportCloseWebView(supportCloseWebView);
            client.setSupportMaterialDesign(supportMaterialDesign);
            client.setTopBarBackCloseTextColorResId(topBarBackCloseTextColorResId);
            client.setTopBarBackIconMarginLeft(topBarBackIconMarginLeft);
            client.setTopBarBackTextGone(topBarBackTextGone);
            client.setTopBarBackIconResId(topBarBackIconResId);
            client.setTopBarTitleColorResId(topBarTitleColorResId);

            client.setMobileCodeAlphaColorResId(mobileCodeAlphaColorResId);
            client.setMobileCodeAreaCodeColorResId(mobileCodeAreaCodeColorResId);
            client.setMobileCodeSearchBgResId(mobileCodeSearchBgResId);
            client.setMobileCodeSearchColorResId(mobileCodeSearchColorResId);
            client.setMobileCodeLetterBgColorResId(mobileCodeLetterBgColorResId);
            client.setMobileCodeDividerColorResId(mobileCodeDividerColorResId);
            client.setMobileCodeLetterColorResId(mobileCodeLetterColorResId);
            return client;
        }
    }
}
