/*
 * Exposes a particle view's position, alpha, scale on both axes and rotation as float getter and
 * setter pairs.
 */
package unnamed;

/**
 * 粒子动画View状态接口
 */
public interface ParticleState {
    float getX();

    void setX(float value);

    float getY();

    void setY(float value);

    float getAlpha();

    void setAlpha(float value);

    float getScaleX();

    void setScaleX(float value);

    float getScaleY();

    void setScaleY(float value);

    float getRotation();

    void setRotation(float value);
}
