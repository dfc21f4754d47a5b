package unnamed;

import android.graphics.Bitmap;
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

/**
 * Runs a fixed chain of sub-filters in order. The chain always starts with the cache's filter from
 * group 1 and ends with the one from group 2, so it holds at least two entries.
 */
public class FilterGroup extends GPUImageFilter {
    private static final String TAG = "MeituFilterGroup";
    private GPUImageFilter baseFilter = null;
    private GPUImageFilter overlayFilter = null;
    private GPUImageFilter effectFilter = null;
    private GPUImageFilter blendFilter = null;
    private GPUImageFilter lastFilter = null;
    private List<GPUImageFilter> filters2;

    private FilterConfig config;
    private final FloatBuffer vertexBuffer;
    private final FloatBuffer textureBuffer;
    private final FloatBuffer normalTextureBuffer;
    private final FloatBuffer rotatedTextureBuffer;

    public FilterGroup() {
        vertexBuffer = ByteBuffer.allocateDirect(FilterRenderer.CUBE_VERTICES.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        vertexBuffer.put(FilterRenderer.CUBE_VERTICES).position(0);
        textureBuffer = ByteBuffer.allocateDirect(VertexCoordCalculator.TEXTURE_COORDS.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        textureBuffer.put(VertexCoordCalculator.TEXTURE_COORDS).position(0);

        float[] normalcoords = VertexCoordCalculator.getTextureCoords(Rotation.NORMAL, false, true);
        normalTextureBuffer = ByteBuffer.allocateDirect(normalcoords.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        normalTextureBuffer.put(normalcoords).position(0);

        float[] rotatedcoords = VertexCoordCalculator.getTextureCoords(Rotation.ROTATION_270, false, false);
        rotatedTextureBuffer = ByteBuffer.allocateDirect(rotatedcoords.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        rotatedTextureBuffer.put(rotatedcoords).position(0);
    }

    /**
     * The chain is built as: cache head, overlay, base, effect, blend, last (order 0), non-dream
     * filters, last (order 1), dream filters, cache tail. Null stages are skipped. The last filter
     * is added only for order 0 or 1.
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
        // This runs before the chain is filled, so it only sets flags on the named stage filters.
        this.a(outputListener);

        filters2.add(FilterCache.checkNotStarted().getFilters((Integer[])null, 1).get(0));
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

        // An options value of null throws here only when a last filter is given.
        if (this.lastFilter != null && options.getFilterOrder() == 0) {
            filters2.add(this.lastFilter);
        }

        if (filterList != null) {
            for(int i=0;i<filterList.size();i++) {
                if (filterList.get(i).o() != FilterTable.DREAM_FILTER_TABLE) {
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
                if (filterList.get(i).o() == FilterTable.DREAM_FILTER_TABLE) {
                    filters2.add(filterList.get(i));
                }
            }
        }

        this.filters2.add(FilterCache.checkNotStarted().getFilters((Integer[])null, 2).get(0));
        // The size is taken only after the tail is added, so every filter gets the full chain
        // length, including head and tail.
        this.v = this.filters2.size();


        Iterator iterator = this.filters2.iterator();

        while(iterator.hasNext()) {
            GPUImageFilter filter = (GPUImageFilter)iterator.next();
            filter.a(this.v);
        }

    }

    @Override
    public void c(int textureTarget) {
        AppLog.info("MeituFilterGroup", "MeituFilterGroup--->onInit");
        super.c(textureTarget);
        this.filters2.get(0).c(true);
        if (!this.filters2.get(0).q() || this.filters2.get(0).c() != textureTarget) {
            this.filters2.get(0).b(textureTarget);
        }

        for (int j = 1; j < this.filters2.size(); j++) {
            this.filters2.get(j).c(true);
            if (!this.filters2.get(j).q() || this.filters2.get(j).c() != 1 || this.filters2.get(j).a()) {
                this.filters2.get(j).b(1);
            }
        }
    }

    @Override
    public void i() {
        Iterator iterator = this.filters2.iterator();

        while (iterator.hasNext()) {
            GPUImageFilter filter = (GPUImageFilter) iterator.next();
            filter.c(false);
            filter.h();
        }

        super.i();
    }

    @Override
    public synchronized void a(FilterParamater param) {
        super.a(param);
        if (this.filters2 != null) {
            Iterator iterator = this.filters2.iterator();

            while (iterator.hasNext()) {
                GPUImageFilter filter = (GPUImageFilter) iterator.next();
                filter.a(param);
            }
        }

    }

    @Override
    public void b(int inputWidth, int inputHeight) {
        if (this.filters2 != null) {
            Iterator iterator = this.filters2.iterator();
            while (iterator.hasNext()) {
                GPUImageFilter filter = (GPUImageFilter) iterator.next();
                filter.b(inputWidth, inputHeight);
            }
        }
    }

    @Override
    public int a(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer,
                     FloatBuffer secondTexBuffer, float[] transform, boolean ySymmetric) {

        if (q()) {
            l();

            int tid = filters2.get(0).a(textureId, cubeBuffer, textureBuffer, this.textureBuffer, transform, false);
            // The head's output stays in ftid, and every later stage is given it through d()
            // alongside the running texture.
            int ftid = tid;
            //先处理内部小滤镜
            for (int i = 1; i < filters2.size() - 1; i++) {
                GPUImageFilter filter = filters2.get(i);

                filter.d(ftid);
                tid = filter.a(tid, vertexBuffer, normalTextureBuffer, normalTextureBuffer, transform, false);
            }
            //绘制最后一个滤镜
            GPUImageFilter filter = filters2.get(filters2.size() - 1);

            filter.d(ftid);
            filter.a(tid, vertexBuffer, this.textureBuffer, this.textureBuffer, transform, false, true);

            // After drawing, 0 is returned, not a texture id. When q() is false the input texture
            // is passed through unchanged.
            return 0;
        } else {
            return textureId;
        }
    }

    @Override
    public ArrayList<Bitmap> a(int textureId, int outputWidth, int outputHeight,
                                             FloatBuffer cubeBuffer, FloatBuffer textureBuffer, FloatBuffer secondTexBuffer, FloatBuffer selfTexBuffer,
                                             float[] transform, boolean needOneBitmap) {
        ArrayList<Bitmap> tBitmap = new ArrayList<Bitmap>();
        if (!q()) {
            return null;
        } else {
            l();

            int tid = filters2.get(0).a(textureId, cubeBuffer, textureBuffer, this.textureBuffer, transform, false);

            int ftid = tid;

            //先处理内部小滤镜
            for (int i = 1; i < filters2.size() - 1; i++) {
                GPUImageFilter filter = filters2.get(i);

                filter.d(ftid);
                tid = filter.a(tid, vertexBuffer, normalTextureBuffer, this.textureBuffer, transform, false);
            }

            //绘制最后一个滤镜
            GPUImageFilter filter = filters2.get(filters2.size() - 1);
            // The tail's output size is switched to the requested size here, so it must be
            // restored afterwards.
            filter.a(outputWidth, outputHeight);
            filter.d(ftid);
            filter.a(tid, secondTexBuffer, selfTexBuffer, this.textureBuffer, transform, false);
            tBitmap.add(filter.f());
            //再用未经内部滤镜处理的纹理输出一张位图
            if (needOneBitmap) {
                filter.a(outputWidth, outputHeight);
                filter.d(ftid);
                // Draws from ftid, which skips every middle stage.
                filter.a(ftid, secondTexBuffer, selfTexBuffer, this.textureBuffer, transform, false);
                tBitmap.add(filter.f());
            }
            //还原filter输出的分辨率
            filter.a(k, l);
            return tBitmap;
        }
    }

    /**
     * Returns false if the file cannot be created or opened, or if flush or close fails. An
     * existing file is not an error: createNewFile just returns false, and the stream then
     * truncates it.
     */
    public static boolean saveBitmap(String name, Bitmap mBitmap, Bitmap.CompressFormat format) {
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
        // Quality 100. The boolean result of compress is not checked.
        mBitmap.compress(format, 100, fOut);
        try {
            fOut.flush();
            fOut.close();
        } catch (IOException e) {
            Log.i("MeituFilterGroup", "save failed by ioexception");
            return false;
        }
        return true;

    }

    @Override
    public void a(int width, int height) {
        super.a(width, height);
        Iterator iterator = this.filters2.iterator();

        while (iterator.hasNext()) {
            GPUImageFilter filter = (GPUImageFilter) iterator.next();
            filter.a(width, height);
        }

    }

    @Override
    public List<GPUImageFilter> x() {
        // This is the live list, not a copy.
        return this.filters2;
    }

    @Override
    public void a(List<GPUImageFilter> filters) {
        // The list is stored by reference. The chain length handed out in the constructor is left
        // as it was.
        this.filters2 = filters;
    }

    @Override
    public FilterConfig z() {
        return this.config;
    }

    @Override
    public void a(FilterConfig outputListener) {
        // The blend filter must be a SwitchableFilter, or the cast below throws.
        super.a(outputListener);
        if(this.effectFilter != null) {
            // True only when there is an overlay and no other filter.
            this.effectFilter.e(outputListener.hasOverlay() && !outputListener.hasOtherFilter());
        }

        if(this.blendFilter != null) {
            ((SwitchableFilter)this.blendFilter).setHasOverlay(outputListener.hasOverlay());
            this.blendFilter.e(outputListener.hasOtherFilter());
        }

        if(this.lastFilter != null) {
            this.lastFilter.e(outputListener.hasEffect());
        }

        if(this.overlayFilter != null) {
            // The overlay and base filters get the same flag: other filter or overlay.
            this.overlayFilter.e(outputListener.hasOtherFilter() || outputListener.hasOverlay());
        }

        if(this.baseFilter != null) {
            this.baseFilter.e(outputListener.hasOtherFilter() || outputListener.hasOverlay());
        }

    }

    @Override
    public void a(RectF cropRegion) {
        super.a(cropRegion);
        Iterator iterator = this.filters2.iterator();

        while(iterator.hasNext()) {
            GPUImageFilter filter = (GPUImageFilter)iterator.next();
            filter.a(cropRegion);
        }

    }
}
