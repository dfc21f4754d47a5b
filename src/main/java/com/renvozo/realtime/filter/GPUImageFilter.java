/*
 * Base GPU filter stage: compiles a vertex and fragment shader pair into a program, draws one quad
 * from an input texture into its own FrameBuffer or into the window, and returns the result
 * texture. The lifecycle runs in this order: construct, init on the GL thread, size updates that
 * fit the render buffer, drawFrame for each frame, then destroy. Until init has run, and whenever
 * the filter is disabled, drawFrame returns the input texture unchanged. Uniform setters do not
 * call GL directly; they queue tasks that drawFrame runs right after glUseProgram, so they can be
 * called from any thread and still apply to this program. Subclasses extend it through the empty
 * hooks onInitialized, onPreDraw, onPostDraw, onSizeChanged and onDestroy, and by overriding
 * applyParam.
 */
package com.renvozo.realtime.filter;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.renvozo.realtime.param.FilterParamater;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import unnamed.AppLog;
import unnamed.FilterConfig;
import unnamed.FrameBuffer;
import unnamed.ShaderProgramHelper;
import unnamed.TextureHelper;

/**
 * Base filter class.
 */
@TargetApi(11)
public class GPUImageFilter {

    public FilterTable filterTable = FilterTable.NO_DEFINE_FILTER;

    /**
     * Always renders off-screen into the render buffer, since attachWindow is passed as false.
     */
    public int process(int textureId, FloatBuffer cameraPos, FloatBuffer cameraTex, FloatBuffer texPos, float[] matrix, boolean mirror){
        return drawFrame(textureId, cameraPos, cameraTex, texPos, matrix, mirror, false);
    }

    /**
     * The base class returns null for this bitmap-producing variant.
     */
    public ArrayList<Bitmap> process(int textureId, int width, int height, FloatBuffer cameraPos, FloatBuffer cameraTex, FloatBuffer texPos, FloatBuffer normalTex, float[] matrix, boolean mirror){
        return null;
    }

    public int drawFrame(int textureId, FloatBuffer cameraPos, FloatBuffer cameraTex, FloatBuffer texPos, float[] matrix, boolean mirror, boolean attachWindow){
        // Disabled or not yet initialized: the input texture is passed through
        if (!enabled || !initialized) {
            return textureId;
        }

        // attachWindow draws to the default framebuffer (id 0) with a viewport of outputWidth by
        // outputHeight; otherwise the filter's own render buffer is bound.
        if(attachWindow){
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            GLES20.glViewport(0, 0, outputWidth, outputHeight);
        }else {
            renderBuffer.bind();
        }

        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(program);
        // Queued uniform updates run after glUseProgram because glUniform calls apply to the
        // program currently in use.
        runPendingTasks();
        if(pendingIndex != -1){
        }

        ((Buffer) cameraPos).position(0);
        // Each attribute buffer is reset to position 0 because glVertexAttribPointer reads from
        // the buffer's current position; every vertex holds 2 floats.
        GLES20.glVertexAttribPointer(positionAttrib, 2, GLES20.GL_FLOAT, false, 0, cameraPos);
        GLES20.glEnableVertexAttribArray(positionAttrib);

        ((Buffer) cameraTex).position(0);
        GLES20.glVertexAttribPointer(cameraCoordAttrib, 2, GLES20.GL_FLOAT, false, 0, cameraTex);
        GLES20.glEnableVertexAttribArray(cameraCoordAttrib);

        ((Buffer) texPos).position(0);
        GLES20.glVertexAttribPointer(texCoordAttrib, 2, GLES20.GL_FLOAT, false,0,texPos);
        GLES20.glEnableVertexAttribArray(texCoordAttrib);

        if(textureId != TextureHelper.NO_TEXTURE){
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            // Target 0 binds the external OES texture type, matching the samplerExternalOES that
            // initProgram declares for that target; any other target binds GL_TEXTURE_2D. The
            // sampler always reads unit 0.
            if(textureTarget == 0){
                GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
            }else{
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            }
            GLES20.glUniform1i(textureUniform, 0);
        }

        // Parameters are applied after the textures are bound and just before the draw; the base
        // applyParam only calls onPreDraw.
        applyParam(filterParam);

        // Four vertices in a triangle strip form the two triangles of a single quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        onPostDraw();

        // The returned id is the render buffer's texture in both branches.
        textureId = renderBuffer.getTextureId();
        return textureId;
    }

    public void onPreDraw(){}

    public void applyParam(FilterParamater param){
        onPreDraw();
    }

    public void onPostDraw(){}

    public void runPendingTasks(){
        // Drains the queue in FIFO order while holding its lock. A task that queues another
        // through runOnDraw on this thread re-enters the same lock, and the new task runs in this
        // same loop because the emptiness check is repeated.
        synchronized (pendingTasks) {
            while(!pendingTasks.isEmpty()){
                pendingTasks.removeFirst().run();
            }
        }
    }

    public enum FilterTable{
        NO_DEFINE_FILTER,
        DREAM_FILTER_TABLE,
    }

    private static final String TAG = "GPUImageFilter";
    public static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n" +
                    "attribute vec4 aCameraVetexCoord;\n" +
                    "varying vec2 mt_CameraIndex; \n" +
                    "void main()\n" +
                    "{\n" +
                    "    gl_Position = aPosition;\n" +
                    "    mt_CameraIndex = aCameraVetexCoord.xy;\n" +
                    "}";

    /**
     * Declares neither a precision nor the inputTexture sampler; initProgram prepends both,
     * choosing samplerExternalOES or sampler2D by target.
     */
    public static final String FRAGMENT_SHADER = "varying vec2 mt_CameraIndex;" +
            "void main()\n" + "{\n" +
            "     gl_FragColor = texture2D(inputTexture, mt_CameraIndex);\n" +
            "}";

    private int order = 0;
    private FilterParamater filterParam = null;
    /**
     * Normalized crop rectangle, defaulting to the full frame from (0,0) to (1,1).
     */
    public RectF cropRegion = new RectF(0.0f, 0.0f, 1.0f, 1.0f);
    public int rotation = 0;

    /**
     * Filled by runOnDraw from any thread and drained on each drawFrame; the list itself is the
     * lock for both sides.
     */
    private final LinkedList<Runnable> pendingTasks;

    protected int pendingIndex = -1;
    protected int sourceTextureId = TextureHelper.NO_TEXTURE;
    /**
     * 0 selects the external OES path in initProgram and drawFrame; any other value uses
     * GL_TEXTURE_2D.
     */
    private int textureTarget;

    protected boolean initialized;
    private final String vertexSource;
    private final String fragmentSource;

    public int program;

    public int positionAttrib;
    public int cameraCoordAttrib;
    public int texCoordAttrib;//原始贴图坐标

    public int textureUniform;
    public int outputWidth = 0;
    public int outputHeight = 0;
    public int inputWidth = 0;
    public int inputHeight = 0;

    /**
     * Render-buffer size computed by fitFrameSize from the input and output sizes.
     */
    public int fitWidth;
    public int fitHeight;

    protected Boolean rendering = false;
    protected FrameBuffer renderBuffer;
    protected Boolean destroyed = false;

    protected Boolean paused = false;
    /**
     * When cleared through setEnabled, drawFrame returns its input texture unchanged.
     */
    private boolean enabled;

    private List<GPUImageFilter> filters;

    private FilterConfig outputListener;

    public boolean isRendering(){
        return rendering;
    }

    public void setRendering(boolean bRendering){
        rendering = bRendering;
    }

    public int getRotation(){return rotation;}

    public void setRotation(int rotation){
        this.rotation = rotation;
    }

    public synchronized void setParam(FilterParamater param){
        filterParam = param;
    }

    public synchronized void updateParam(FilterParamater param){

    }

    public GPUImageFilter(){
        this(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    /**
     * Instantiates a new GPUImageFilter with the given shaders.
     *
     * @param vertexShader   the vertex shader
     * @param fragmentShader the fragment shader
     */
    public GPUImageFilter(final String vertexShader, final String fragmentShader) {
        AppLog.info(TAG, this.getClass().getName() + "--->onCreate");
        renderBuffer = new FrameBuffer();
        pendingTasks = new LinkedList<Runnable>();

        vertexSource = vertexShader;
        fragmentSource = fragmentShader;

        initialized = false;
        enabled = true;
    }

    public final void init(int target) {
        AppLog.verbose("lier", this.getClass().getName() + "--->init");
        // Must run on a thread with a current GL context, since initProgram issues GLES20 calls.
        // initialized is set both in initProgram and here, and onInitialized runs only after it.
        textureTarget = target;
        initProgram(target);
        AppLog.verbose("lier", this.getClass().getName() + "--->init success");
        synchronized (this) {
            initialized = true;
        }
        onInitialized();

    }

    public int getTextureTarget(){
        return textureTarget;
    }

    public synchronized void onReset(){

    }

    public void setDestroyed(boolean flag){
        synchronized (destroyed){
            destroyed = flag;
        }
    }

    public void setPaused(boolean flag){
        synchronized (paused){
            paused = flag;
        }
    }

    public boolean isPaused(){
        return paused;
    }

    public Bitmap getOutputBitmap(){
        return renderBuffer != null ? renderBuffer.getBitmap() : null;
    }

    public void initProgram(int target){
        String fragmentShader = null;
        // Target 0 needs the OES extension directive and an external sampler; other targets get a
        // plain sampler2D. Both get mediump float precision.
        if(target == 0){
            fragmentShader = "#extension GL_OES_EGL_image_external : require \nprecision mediump float;uniform samplerExternalOES inputTexture;\n"+fragmentSource;
        }else{
            fragmentShader = "precision mediump float;\n\n uniform sampler2D inputTexture;\n" + fragmentSource;
        }

        program = ShaderProgramHelper.createProgram(vertexSource, fragmentShader);
        // The locations must be looked up after the program exists; glGetAttribLocation returns -1
        // for an attribute name the linked shaders do not use.
        positionAttrib = GLES20.glGetAttribLocation(program, "aPosition");
        textureUniform = GLES20.glGetUniformLocation(program, "inputTexture");
        cameraCoordAttrib = GLES20.glGetAttribLocation(program, "aCameraVetexCoord");
        texCoordAttrib = GLES20.glGetAttribLocation(program, "aTextCoord");
        synchronized (this) {
            initialized = true;
        }
    }

    public void reinitProgram(int target, boolean large){
        // The large flag is not used here; this recompiles exactly as initProgram does.
        initProgram(target);
    }

    public void onInitialized() {}


    public final void destroyIfNeeded(boolean keepIfPaused){

        synchronized (this) {
            // Destroys unless the filter is paused and keepIfPaused is true. For example, a paused
            // filter with keepIfPaused false is still destroyed.
            if (!isPaused() || !keepIfPaused) {
                destroy();
            }
        }
    }

    public final void destroy() {
        synchronized (this){
            synchronized (destroyed){
                // Only setDestroyed(true) makes this return early; destroy itself never sets the
                // flag.
                if (destroyed) {
                    return;
                }
            }

            // initialized is cleared before the program is deleted, so drawFrame returns its input
            // instead of drawing with the deleted program.
            initialized = false;
            ShaderProgramHelper.deleteProgram(program);
            renderBuffer.release();
            onDestroy();
        }
    }

    public void onDestroy() {}

    public void fitFrameSize(int inputWidth, int inputHeight, int outputWidth, int outputHeight){

        // Any zero dimension leaves fitWidth, fitHeight and the render buffer unchanged, which
        // holds until both onInputSizeChanged and onOutputSizeChanged have supplied sizes.
        if( inputWidth == 0 || inputHeight == 0 || outputWidth == 0 || outputHeight == 0 ){
            return;
        }

        // The source is treated as portrait, with its shorter side as width, so 1280x720 and
        // 720x1280 both become 720x1280.
        int sourceWidth = Math.min(inputWidth, inputHeight);
        int sourceHeight = Math.max(inputWidth, inputHeight);

        // A source at least as large as the output on both sides renders at exactly the output
        // size.
        if(sourceWidth >= outputWidth && sourceHeight >= outputHeight){
            fitWidth = outputWidth;
            fitHeight = outputHeight;
        }else{
            // Otherwise the largest region with the output's aspect ratio that fits inside the
            // source is used. Source 720x1280 with output 1080x1440 compares 0.667 < 0.889 and
            // gives 720x960. With output 1080x2400 it compares 0.667 against 0.533, takes the else
            // branch and gives 576x1280.
            if((float)sourceWidth/outputWidth < (float)sourceHeight/outputHeight){
                fitWidth = sourceWidth;
                fitHeight = (int)(sourceWidth * ((float)outputHeight / outputWidth) + 0.5f);
            }else{
                fitWidth = (int)(sourceHeight / ((float)outputHeight / outputWidth) + 0.5f);
                fitHeight = sourceHeight;
            }
        }

        renderBuffer.setSize(fitWidth, fitHeight);
    }

    public void onOutputSizeChanged(final int width, final int height) {
        outputWidth = width;
        outputHeight = height;
        fitFrameSize(inputWidth, inputHeight, outputWidth, outputHeight);
        // Only output-size changes call onSizeChanged; input-size changes just refit the buffer.
        onSizeChanged();
    }

    public void onInputSizeChanged(final int width, final int height){
        inputWidth = width;
        inputHeight = height;
        fitFrameSize(inputWidth, inputHeight, outputWidth, outputHeight);
    }

    public void onSizeChanged(){}


    public int getInputWidth() {
        return inputWidth;
    }

    public int getInputHeight() {
        return inputHeight;
    }

    public FilterTable getFilterTable(){
        return filterTable;
    }

    public int getOrder(){
        return order;
    }

    public void setOrder(int index){
        order = index;
    }

    public synchronized boolean isInitialized() {
        return initialized;
    }

    public int getOutputWidth() {
        return outputWidth;
    }

    public int getOutputHeight() {
        return outputHeight;
    }

    public int getProgram() {
        return program;
    }

    public int getPositionAttrib() {
        return positionAttrib;
    }

    public int getCameraCoordAttrib() {
        return cameraCoordAttrib;
    }

    public int getTextureUniform() {
        return textureUniform;
    }

    public void setInteger(final int location, final int intValue) {
        // The GL call is queued instead of made at once, so it runs on the render thread inside
        // drawFrame while this program is in use.
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform1i(location, intValue);
            }
        });
    }

    public void setFloat(final int location, final float floatValue) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform1f(location, floatValue);
            }
        });
    }

    protected void setFloatVec2(final int location, final float[] arrayValue) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                // The array is wrapped, not copied, when the task runs, so edits made to it before
                // the next drawFrame are what get uploaded.
                GLES20.glUniform2fv(location, 1, FloatBuffer.wrap(arrayValue));
            }
        });
    }

    protected void setFloatVec3(final int location, final float[] arrayValue) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform3fv(location, 1, FloatBuffer.wrap(arrayValue));
            }
        });
    }

    protected void setFloatVec4(final int location, final float[] arrayValue) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform4fv(location, 1, FloatBuffer.wrap(arrayValue));
            }
        });
    }

    protected void setFloatArray(final int location, final float[] arrayValue) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                // Uploads arrayValue.length floats, so the array's length sets how many elements
                // of the uniform array are written.
                GLES20.glUniform1fv(location, arrayValue.length, FloatBuffer.wrap(arrayValue));
            }
        });
    }

    protected void setPoint(final int location, final PointF point) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                // The point's x and y are read when the task runs, not when it is queued.
                float[] vec2 = new float[2];
                vec2[0] = point.x;
                vec2[1] = point.y;
                GLES20.glUniform2fv(location, 1, vec2, 0);
            }
        });
    }

    protected void setUniformMatrix3(final int location, final float[] m) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniformMatrix3fv(location, 1, false, m, 0);
            }
        });
    }

    protected void setUniformMatrix4(final int location, final float[] m) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniformMatrix4fv(location, 1, false, m, 0);
            }
        });
    }

    public void runOnDraw(final Runnable runnable) {
        synchronized (pendingTasks) {
            // Appended at the end, so tasks run in the order they were queued.
            pendingTasks.addLast(runnable);
        }
    }

    public List<GPUImageFilter> getFilters() {
        return filters;
    }

    public void setFilters(List<GPUImageFilter> filters) {
        this.filters = filters;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean flag) {
        enabled = flag;
    }

    public FilterConfig getOutputListener() {
        return outputListener;
    }

    public void setOutputListener(FilterConfig outputListener) {
        this.outputListener = outputListener;
    }

    /**
     * The output of the first filter of a FilterGroup, handed to every later stage with its
     * running input.
     */
    public void setSourceTexture(int textureId){
        sourceTextureId = textureId;
    }

    public void setCropRegion(RectF rect){
        // onSizeChanged is called so that subclasses can recompute their geometry from the new
        // region.
        cropRegion = rect;
        onSizeChanged();
    }
}
