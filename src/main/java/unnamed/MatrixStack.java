package unnamed;

import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Stack;

/**
 * Keeps projection, view and a current model matrix.
 */
public class MatrixStack {

    private float[] projectionMatrix = new float[16];
    private float[] viewMatrix = new float[16];
    private float[] currentMatrix;
    /**
     * Caches projection times view. Every setter of either matrix clears it so that it is rebuilt
     * on the next read.
     */
    private float[] cachedMvp = null;
    private float[] mvpResult = new float[16];

    public float[] offset = {0, 0, 0};
    public FloatBuffer offsetBuffer;

    public Stack<float[]> matrixStack = new Stack<float[]>();

    /**
     * 重置当前矩阵
     */
    public void loadIdentity() {

        // A zero-angle setRotateM yields the identity matrix. currentMatrix starts null, so call
        // this before any push, transform or getMvpMatrix.
        currentMatrix = new float[16];
        Matrix.setRotateM(currentMatrix, 0, 0.f, 1, 0, 0);
    }

    public void pushMatrix() {

        // Pushes a copy, so later transforms leave the saved matrix intact. Calling pop on an
        // empty stack throws EmptyStackException.
        matrixStack.push(currentMatrix.clone());
    }

    public void popMatrix() {

        currentMatrix = matrixStack.pop();
    }

    /**
     * 重置当前矩阵
     */
    public void resetCurrentMatrix() {

        // Resets in place, keeping the same array, unlike loadIdentity.
        Matrix.setRotateM(currentMatrix, 0, 0.f, 1, 0, 0);
    }

    /**
     * 平移, 之后绘制的图形将平移到 (x,y,z)的位置
     *
     * @param x
     * @param y
     * @param z
     */
    public void translate(float x, float y, float z) {

        Matrix.translateM(currentMatrix, 0, x, y, z);
    }

    /**
     * 旋转, 之后绘制的图形将绕 向量为(x,y,z) 划了一个角度为angle的圆
     *
     * @param angle
     * @param x
     * @param y
     * @param z
     */
    public void rotate(float angle, float x, float y, float z) {

        Matrix.rotateM(currentMatrix, 0, angle, x, y, z);
    }

    /**
     * 通过改变变换矩阵, 对绘制图形的大小进行缩放
     *
     * @param x
     * @param y
     * @param z
     */
    public void scale(float x, float y, float z) {

        Matrix.scaleM(currentMatrix, 0, x, y, z);
    }

    /**
     * 设定观察方向
     *
     * @param cx
     * @param cy
     * @param cz
     * @param tx
     * @param ty
     * @param tz
     * @param upx
     * @param upy
     * @param upz
     */
    public void setLookAt(float cx, float cy, float cz, float tx, float ty, float tz, float upx, float upy, float upz) {

        Matrix.setLookAtM(viewMatrix, 0, cx, cy, cz, tx, ty, tz, upx, upy, upz);
        cachedMvp = null;
    }

    /**
     * 设定投影方式为透视投影
     *
     * @param left
     * @param right
     * @param bottom
     * @param top
     * @param near
     * @param far
     */
    public void setFrustum(float left, float right, float bottom, float top, float near, float far) {

        Matrix.frustumM(projectionMatrix, 0, left, right, bottom, top, near, far);
        cachedMvp = null;
    }

    /**
     * 设定投影方式为正交投影
     *
     * @param left
     * @param right
     * @param bottom
     * @param top
     * @param near
     * @param far
     */
    public void setOrtho(float left, float right, float bottom, float top, float near, float far) {

        Matrix.orthoM(projectionMatrix, 0, left, right, bottom, top, near, far);
        cachedMvp = null;
    }

    public float[] getMvpMatrix() {

        if (cachedMvp == null) {

            cachedMvp = new float[16];
            Matrix.multiplyMM(cachedMvp, 0, projectionMatrix, 0, viewMatrix, 0);
        }

        // The same array is returned every time, so the next call overwrites a result the caller
        // still holds.
        Matrix.multiplyMM(mvpResult, 0, cachedMvp, 0, currentMatrix, 0);

        return mvpResult;
    }

    public float[] getCurrentMatrix() {

        return currentMatrix;
    }

    public void setOffset(float x, float y, float z) {

        offset[0] = x;
        offset[1] = y;
        offset[2] = z;

        // Allocates a new direct buffer on every call: 3 floats at 4 bytes each is 12 bytes.
        ByteBuffer offsetByte = ByteBuffer.allocateDirect(12);
        offsetByte.order(ByteOrder.nativeOrder());
        offsetBuffer = offsetByte.asFloatBuffer();
        offsetBuffer.put(offset);
        offsetBuffer.position(0);
    }
}
