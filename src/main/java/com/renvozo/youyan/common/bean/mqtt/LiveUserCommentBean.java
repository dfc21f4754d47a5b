/*
 * Describes a user comment in a live room: its type, its text and its style. The style arrives as
 * a JSON string in danmakuStyle and can also be held in parsed form as a DanmuStyle. The two style
 * fields are set independently, so nothing here keeps them consistent, and code that parses the
 * JSON must store the result through setDanmuStyleModel.
 */
package com.renvozo.youyan.common.bean.mqtt;

public class LiveUserCommentBean extends AbsLiveEventBean {

    private int type;   // 1 普通弹幕、2 特殊弹幕(免费)、3 特殊弹幕(付费)
    private String content; //  评论内容
    /**
     * Kept as the raw string, and this class never parses it into danmuStyleModel.
     */
    private String danmakuStyle; //json串

    private DanmuStyle danmuStyleModel;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDanmakuStyle() {
        return danmakuStyle;
    }

    public void setDanmakuStyle(String danmakuStyle) {
        this.danmakuStyle = danmakuStyle;
    }

    public DanmuStyle getDanmuStyleModel() {
        return danmuStyleModel;
    }

    public void setDanmuStyleModel(DanmuStyle danmuStyleModel) {
        this.danmuStyleModel = danmuStyleModel;
    }

    /**
     * DanmuStyle is a non-static inner class, so each instance is tied to an enclosing
     * LiveUserCommentBean and can only be built through one, as in comment.new DanmuStyle().
     */
    public class DanmuStyle {

        private int id;
        /**
         * Colours are held as strings, and transparencies and size as ints, with no format or
         * range checked here.
         */
        private String b_color;
        private int bg_transparency;
        private int text_transparency;
        private int text_size;
        private String text_color;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getB_color() {
            return b_color;
        }

        public void setB_color(String b_color) {
            this.b_color = b_color;
        }

        public int getBg_transparency() {
            return bg_transparency;
        }

        public void setBg_transparency(int bg_transparency) {
            this.bg_transparency = bg_transparency;
        }

        public int getText_transparency() {
            return text_transparency;
        }

        public void setText_transparency(int text_transparency) {
            this.text_transparency = text_transparency;
        }

        public int getText_size() {
            return text_size;
        }

        public void setText_size(int text_size) {
            this.text_size = text_size;
        }

        public String getText_color() {
            return text_color;
        }

        public void setText_color(String text_color) {
            this.text_color = text_color;
        }
    }

}
