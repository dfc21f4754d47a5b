/*
 * Builds a TranslateAnimation whose distances are fractions of the view's own size: forwards
 * slides the view into place from one edge, and backwards slides it out from its place.
 */
package unnamed;

import android.view.animation.TranslateAnimation;

public class SlideAnimationFactory {
    public static TranslateAnimation createSlideAnimation(int direction, boolean forwards) {
        float fromX = 0;
        float toX = 0;
        float fromY = 0;
        float toY = 0;

        // 方向 1、2 为纵向移动，3、4 为横向移动，其他值不移动
        switch (direction) {
            case 1:
                if (forwards) {
                    fromY = -1;
                    toY = 0;
                } else {
                    fromY = 0;
                    toY = 1;
                }
                break;
            case 2:
                if (forwards) {
                    fromY = 1;
                    toY = 0;
                } else {
                    fromY = 0;
                    toY = -1;
                }
                break;
            case 3:
                if (forwards) {
                    fromX = -1;
                    toX = 0;
                } else {
                    fromX = 0;
                    toX = 1;
                }
                break;
            case 4:
                if (forwards) {
                    fromX = 1;
                    toX = 0;
                } else {
                    fromX = 0;
                    toX = -1;
                }
                break;
        }

        // Example: direction 3 forwards gives fromX -1 to 0, so the view enters from one own width
        // to the left; backwards gives 0 to 1, so it leaves to the right. Direction 2 forwards
        // moves the view up from one height below.
        TranslateAnimation anim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, fromX,
                TranslateAnimation.RELATIVE_TO_SELF, toX, TranslateAnimation.RELATIVE_TO_SELF, fromY,
                TranslateAnimation.RELATIVE_TO_SELF, toY);
        return anim;
    }
}
