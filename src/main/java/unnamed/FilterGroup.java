/*
 * Chains GPU filters into one pipeline that callers drive as a single GPUImageFilter. The list
 * constructor builds filters2 as a head stage from FilterCache, then the optional overlay, base,
 * effect and blend stages, then the non-dream list entries with the last stage placed before or
 * after them, then the dream entries, then a tail stage from FilterCache. It gives every stage the
 * list size as its order. setOutputListener switches role stages on or off from the config flags.
 * Lifecycle, size, parameter and crop calls are forwarded to each stage, and the two process
 * methods run the head, then each middle stage on the previous output, then draw or read back
 * through the tail.
 */
package unnamed;

import android.graphics.Bitmap;
import android.content.Context;
import android.graphics.RectF;
import android.util.Log;

import com.renvozo.realtime.filter.GPUImageFilter;
import com.renvozo.realtime.param.FilterParamater;
import com.renvozo.realtime.util.Rotation;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class FilterGroup extends GPUImageFilter {
    private static final String TAG = "MeituFilterGroup";
    private GPUImageFilter baseFilter = null;
    private GPUImageFilter overlayFilter = null;
    private GPUImageFilter effectFilter = null;
    private GPUImageFilter blendFilter = null;
    private GPUImageFilter lastFilter = null;
    /**
     * Run order of the stages: index 0 is the head, the last index is the tail, and everything
     * between is a middle stage. setParam and onInputSizeChanged tolerate null here, but the other
     * forwarding methods need the list set, either by the list constructor or by setFilters.
     */
    private List<GPUImageFilter> filters2;

    private FilterConfig config;
    /**
     * Direct buffers in native byte order, filled once in the constructor and rewound to position
     * 0 so GL reads from the first element.
     */
    private final FloatBuffer vertexBuffer;
    private final FloatBuffer textureBuffer;
    private final FloatBuffer normalTextureBuffer;
    private final FloatBuffer rotatedTextureBuffer;

    public FilterGroup() {
        // Each float takes 4 bytes, so an array of 8 floats needs a 32-byte buffer.
        vertexBuffer = ByteBuffer.allocateDirect(FilterRenderer.CUBE_VERTICES.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        vertexBuffer.put(FilterRenderer.CUBE_VERTICES).position(0);
        textureBuffer = ByteBuffer.allocateDirect(GeometryUtils.TEXTURE_NO_ROTATION.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        textureBuffer.put(GeometryUtils.TEXTURE_NO_ROTATION).position(0);

        float[] normalcoords = GeometryUtils.getRotation(Rotation.NORMAL, false, true);
        normalTextureBuffer = ByteBuffer.allocateDirect(normalcoords.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        normalTextureBuffer.put(normalcoords).position(0);

        float[] rotatedcoords = GeometryUtils.getRotation(Rotation.ROTATION_270, false, false);
        rotatedTextureBuffer = ByteBuffer.allocateDirect(rotatedcoords.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        rotatedTextureBuffer.put(rotatedcoords).position(0);
    }

    /**
     * options is read only when last is non-null. outputListener must be non-null whenever any
     * role filter is non-null, because setOutputListener reads its flags.
     */
    public FilterGroup(List<GPUImageFilter> filterList, GPUImageFilter base, GPUImageFilter overlay, GPUImageFilter effect, GPUImageFilter blend, GPUImageFilter last, FilterConfig outputListener, FilterOptions options) {
        this();
        this.filters2 = new LinkedList();
        this.overlayFilter = overlay;
        this.baseFilter = base;
        this.effectFilter = effect;
        this.blendFilter = blend;
        this.lastFilter = last;
        this.config = outputListener;
        this.filters2 = new LinkedList();
        // Called after the role fields are assigned, because setOutputListener toggles only the
        // role stages that are non-null at that moment.
        this.setOutputListener(outputListener);

        // get(0) takes the first filter of the list FilterCache returns for key 1; an empty list
        // throws here.
        filters2.add(FilterCache.checkNotStarted().getFilters((Context) null, 1).get(0));
        if (this.overlayFilter != null) {
            this.filters2.add(this.overlayFilter);
        }

        if (this.baseFilter != null) {
            this.filters2.add(this.baseFilter);
        }

        if (this.effectFilter != null) {
            this.filters2.add(this.effectFilter);
        }

        if (blendFilter != null) {
            this.filters2.add(this.blendFilter);
        }

        // A filter order of 0 puts the last stage before the list entries and 1 puts it after
        // them. Any other value leaves it out. Example: overlay and base set, order 1, filterList
        // [A dream, B] gives [head, overlay, base, B, last, A, tail].
        if (this.lastFilter != null && options.getFilterOrder() == 0) {
            filters2.add(this.lastFilter);
        }

        if (filterList != null) {
            for(int i=0;i<filterList.size();i++) {
                if (filterList.get(i).getFilterTable() != FilterTable.DREAM_FILTER_TABLE) {
                    filters2.add(filterList.get(i));
                }
            }
        }

        if (this.lastFilter != null && options.getFilterOrder() == 1) {
            filters2.add(this.lastFilter);
        }

        //梦幻滤镜放在其他滤镜之后
        if (filterList != null) {
            for(int i=0;i<filterList.size();i++) {
                if (filterList.get(i).getFilterTable() == FilterTable.DREAM_FILTER_TABLE) {
                    filters2.add(filterList.get(i));
                }
            }
        }

        this.filters2.add(FilterCache.checkNotStarted().getFilters((Context) null, 2).get(0));
        // Every stage receives the same value, the final list size; the example list above gives 7
        // to the group and to all seven stages.
        this.setOrder(this.filters2.size());


        Iterator iterator = this.filters2.iterator();

        while(iterator.hasNext()) {
            GPUImageFilter filter = (GPUImageFilter)iterator.next();
            filter.setOrder(this.getOrder());
        }

    }

    /**
     * Every stage is paused before any init. The head is initialised with the caller's texture
     * target, and every other stage with target 1.
     */
    @Override
    public void initProgram(int textureTarget) {
        AppLog.info("MeituFilterGroup", "MeituFilterGroup--->onInit");
        super.initProgram(textureTarget);
        this.filters2.get(0).setPaused(true);
        if (!this.filters2.get(0).isInitialized() || this.filters2.get(0).getTextureTarget() != textureTarget) {
            this.filters2.get(0).init(textureTarget);
        }

        for (int j = 1; j < this.filters2.size(); j++) {
            this.filters2.get(j).setPaused(true);
            // A stage is re-initialised if it is not yet initialised, its target is not 1, or it
            // is currently rendering.
            if (!this.filters2.get(j).isInitialized() || this.filters2.get(j).getTextureTarget() != 1 || this.filters2.get(j).isRendering()) {
                this.filters2.get(j).init(1);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Each stage is unpaused before destroy, and the group's own teardown runs after all
        // stages.
        Iterator iterator = this.filters2.iterator();

        while (iterator.hasNext()) {
            GPUImageFilter filter = (GPUImageFilter) iterator.next();
            filter.setPaused(false);
            filter.destroy();
        }

        super.onDestroy();
    }

    @Override
    public synchronized void setParam(FilterParamater param) {
        // The group's state is updated first, then the same object goes to every stage.
        super.setParam(param);
        if (this.filters2 != null) {
            Iterator iterator = this.filters2.iterator();

            while (iterator.hasNext()) {
                GPUImageFilter filter = (GPUImageFilter) iterator.next();
                filter.setParam(param);
            }
        }

    }

    @Override
    public void onInputSizeChanged(int inputWidth, int inputHeight) {
        // Only the stages are told; the superclass method is not called here.
        if (this.filters2 != null) {
            Iterator iterator = this.filters2.iterator();
            while (iterator.hasNext()) {
                GPUImageFilter filter = (GPUImageFilter) iterator.next();
                filter.onInputSizeChanged(inputWidth, inputHeight);
            }
        }
    }

    @Override
    public int process(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer,
                     FloatBuffer secondTexBuffer, float[] transform, boolean ySymmetric) {

        if (isInitialized()) {
            runPendingTasks();

            // Only the head reads the caller's cube and texture buffers.
            int tid = filters2.get(0).process(textureId, cubeBuffer, textureBuffer, this.textureBuffer, transform, false);
            // The head's output stays in ftid, and every later stage is given it through setSourceTexture()
            // alongside the running texture.
            int ftid = tid;
            //先处理内部小滤镜
            for (int i = 1; i < filters2.size() - 1; i++) {
                // Middle stages run over indexes 1 to size-2; with a two-stage list the loop is
                // skipped and the tail draws the head output directly.
                GPUImageFilter filter = filters2.get(i);

                filter.setSourceTexture(ftid);
                // Middle stages use the group's own vertex and normal texture buffers, not the
                // caller's.
                tid = filter.process(tid, vertexBuffer, normalTextureBuffer, normalTextureBuffer, transform, false);
            }
            //绘制最后一个滤镜
            GPUImageFilter filter = filters2.get(filters2.size() - 1);

            filter.setSourceTexture(ftid);
            // The tail draws to the current render target rather than returning a texture id.
            filter.drawFrame(tid, vertexBuffer, this.textureBuffer, this.textureBuffer, transform, false, true);

            // After drawing, 0 is returned, not a texture id. When isInitialized() is false the input texture
            // is passed through unchanged.
            return 0;
        } else {
            return textureId;
        }
    }

    @Override
    public ArrayList<Bitmap> process(int textureId, int outputWidth, int outputHeight,
                                             FloatBuffer cubeBuffer, FloatBuffer textureBuffer, FloatBuffer secondTexBuffer, FloatBuffer selfTexBuffer,
                                             float[] transform, boolean needOneBitmap) {
        // Returns null when not initialised; otherwise the list holds one bitmap, or two when
        // needOneBitmap is true.
        ArrayList<Bitmap> tBitmap = new ArrayList<Bitmap>();
        if (!isInitialized()) {
            return null;
        } else {
            runPendingTasks();

            int tid = filters2.get(0).process(textureId, cubeBuffer, textureBuffer, this.textureBuffer, transform, false);

            int ftid = tid;

            //先处理内部小滤镜
            for (int i = 1; i < filters2.size() - 1; i++) {
                GPUImageFilter filter = filters2.get(i);

                filter.setSourceTexture(ftid);
                // Unlike the drawing process, the third buffer here is this.textureBuffer rather
                // than normalTextureBuffer.
                tid = filter.process(tid, vertexBuffer, normalTextureBuffer, this.textureBuffer, transform, false);
            }

            //绘制最后一个滤镜
            GPUImageFilter filter = filters2.get(filters2.size() - 1);
            // The tail is resized to the requested output before readback, and restored to the
            // group's own size afterwards.
            filter.onOutputSizeChanged(outputWidth, outputHeight);
            filter.setSourceTexture(ftid);
            filter.process(tid, secondTexBuffer, selfTexBuffer, this.textureBuffer, transform, false);
            tBitmap.add(filter.getOutputBitmap());
            //再用未经内部滤镜处理的纹理输出一张位图
            if (needOneBitmap) {
                filter.onOutputSizeChanged(outputWidth, outputHeight);
                filter.setSourceTexture(ftid);
                // This second pass feeds ftid, the head output, so the bitmap skips every middle
                // stage.
                filter.process(ftid, secondTexBuffer, selfTexBuffer, this.textureBuffer, transform, false);
                tBitmap.add(filter.getOutputBitmap());
            }
            //还原filter输出的分辨率
            filter.onOutputSizeChanged(this.outputWidth, this.outputHeight);
            return tBitmap;
        }
    }

    public static boolean saveBitmap(String name, Bitmap mBitmap, Bitmap.CompressFormat format) {
        // createNewFile returning false for an existing file is ignored, so an existing file is
        // overwritten. The parent directory must exist. Returns false on any IO failure, otherwise
        // the result of compress.
        File f = new File(name);
        try {
            f.createNewFile();
        } catch (IOException e ) {
            Log.i("MeituFilterGroup", "file create failed");
            return false;
        }
        FileOutputStream fOut = null;

        try {
            fOut = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            Log.i("MeituFilterGroup", "file create failed");
            return false;
        }
        // Quality 100.
        boolean compressed = mBitmap.compress(format, 100, fOut);
        try {
            fOut.flush();
            fOut.close();
        } catch (IOException e) {
            Log.i("MeituFilterGroup", "save failed by ioexception");
            return false;
        }
        return compressed;

    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        Iterator iterator = this.filters2.iterator();

        while (iterator.hasNext()) {
            GPUImageFilter filter = (GPUImageFilter) iterator.next();
            filter.onOutputSizeChanged(width, height);
        }

    }

    @Override
    public List<GPUImageFilter> getFilters() {
        // Returns the live list, so a caller's changes alter the chain directly.
        return this.filters2;
    }

    @Override
    public void setFilters(List<GPUImageFilter> filters) {
        // Replaces the chain without recomputing order values, enabling stages or initialising
        // them.
        this.filters2 = filters;
    }

    @Override
    public FilterConfig getOutputListener() {
        return this.config;
    }

    @Override
    public void setOutputListener(FilterConfig outputListener) {
        super.setOutputListener(outputListener);
        // Effect is on only with overlay and no other filter; blend follows other filter; last
        // follows effect; overlay and base follow overlay or other filter. Example: overlay true,
        // other false, effect false turns effect, overlay and base on, and blend and last off.
        if(this.effectFilter != null) {
            this.effectFilter.setEnabled(outputListener.hasOverlay() && !outputListener.hasOtherFilter());
        }

        if(this.blendFilter != null) {
            ((SwitchableFilter)this.blendFilter).setHasOverlay(outputListener.hasOverlay());
            this.blendFilter.setEnabled(outputListener.hasOtherFilter());
        }

        if(this.lastFilter != null) {
            this.lastFilter.setEnabled(outputListener.hasEffect());
        }

        if(this.overlayFilter != null) {
            this.overlayFilter.setEnabled(outputListener.hasOtherFilter() || outputListener.hasOverlay());
        }

        if(this.baseFilter != null) {
            this.baseFilter.setEnabled(outputListener.hasOtherFilter() || outputListener.hasOverlay());
        }

    }

    @Override
    public void setCropRegion(RectF cropRegion) {
        super.setCropRegion(cropRegion);
        Iterator iterator = this.filters2.iterator();

        while(iterator.hasNext()) {
            GPUImageFilter filter = (GPUImageFilter)iterator.next();
            filter.setCropRegion(cropRegion);
        }

    }
}
