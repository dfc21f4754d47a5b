/*
 * Builds an AnimationComposition from a JSON stream. parse reads the whole stream into a string,
 * turns each animation group into a LayerEntry of transform animations, and turns each feature
 * into an AnimationLayer through layer, which recurses for masks. The helpers convert smaller
 * pieces: transforms picks the position, scale, rotation and anchor animations, values and colors
 * read key_values, curves reads timing curves, and color parses color strings. Missing required
 * keys throw JSONException, while optional ones fall back to defaults or null.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Paint;

import com.renvozo.youyan.app.widget.keyframes.model.keyframedmodels.KeyFramedGradient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads a keyframes animation (kf.json) into an AnimationComposition. The JSON:
 * <pre>
 * {"frame_rate": 30, "frame_count": 60, "canvas_size": [w, h],
 *  "animation_groups": [{"group_id": 1, "parent_group": 0, "animations": [ANIMATION...]}],
 *  "features": [{"name": "...", "fill_color": "#AARRGGBB", "stroke_color": "#AARRGGBB",
 *                "stroke_width": 2, "stroke_line_cap": "ROUND", "from_frame": 0, "to_frame": 60,
 *                "animation_group": 1, "backed_image": "avatar.png",
 *                "key_frames": [{"start_frame": 0, "data": "M0,0 L10,0 L10,10 Z"}],
 *                "timing_curves": [[[x1, y1], [x2, y2]], ...],
 *                "feature_animations": [ANIMATION...],
 *                "gradient": {"color_start": COLORS, "color_end": COLORS},
 *                "mask": FEATURE}]}
 * ANIMATION = {"property": "POSITION|SCALE|ROTATION|ANCHOR_POINT|STROKE_WIDTH|OPACITY|STROKE_COLOR",
 *              "key_values": [{"start_frame": 0, "data": [numbers] or "#AARRGGBB"}],
 *              "timing_curves": [...]}
 * COLORS = {"key_values": [{"start_frame": 0, "data": "#AARRGGBB"}], "timing_curves": [...]}
 * </pre>
 * Group ids are positive; parent_group 0 means none. Frames outside a feature's range hide it.
 */
public class CompositionParser {

    /**
     * The stream is read to its end but not closed here.
     */
    public static AnimationComposition parse(InputStream inputStream) throws IOException, JSONException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = inputStream.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        // The whole document is decoded as UTF-8 before any JSON parsing starts.
        JSONObject json = new JSONObject(out.toString("UTF-8"));
        int frameCount = json.getInt("frame_count");
        JSONArray canvas = json.getJSONArray("canvas_size");
        // Width and height come from the first two entries of canvas_size; any further entries are
        // ignored.
        float[] size = {(float) canvas.getDouble(0), (float) canvas.getDouble(1)};

        List<LayerEntry> entries = new ArrayList<>();
        JSONArray groups = json.optJSONArray("animation_groups");
        // animation_groups is optional, and without it the composition has no group entries. A
        // missing parent_group becomes 0.
        for (int i = 0; groups != null && i < groups.length(); i++) {
            JSONObject group = groups.getJSONObject(i);
            entries.add(new LayerEntry(group.getInt("group_id"), group.optInt("parent_group", 0),
                    transforms(group.optJSONArray("animations"))));
        }
        List<AnimationLayer> layers = new ArrayList<>();
        // features is required, so a document without it throws JSONException.
        JSONArray features = json.getJSONArray("features");
        for (int i = 0; i < features.length(); i++) {
            // frameCount is passed down so that to_frame defaults to the composition's frame
            // count.
            layers.add(layer(features.getJSONObject(i), frameCount));
        }
        return new AnimationComposition(json.getInt("frame_rate"), frameCount, size, layers, entries);
    }

    private static AnimationLayer layer(JSONObject feature, int frameCount) throws JSONException {
        List<ShapeKeyframes.ShapeFrame> shapes = new ArrayList<>();
        JSONArray keyFrames = feature.optJSONArray("key_frames");
        // key_frames is optional; when there are none, the layer gets a null ShapeKeyframes.
        for (int i = 0; keyFrames != null && i < keyFrames.length(); i++) {
            JSONObject frame = keyFrames.getJSONObject(i);
            shapes.add(new ShapeKeyframes.ShapeFrame(frame.getInt("start_frame"), frame.getString("data")));
        }
        JSONArray animations = feature.optJSONArray("feature_animations");
        StrokeWidthKeyframes strokeWidth = null;
        OpacityKeyframes opacity = null;
        ColorKeyframes color = null;
        // Only the three per-layer properties are taken here; the transform properties are
        // collected by transforms below. A later animation of the same property replaces an
        // earlier one.
        for (int i = 0; animations != null && i < animations.length(); i++) {
            JSONObject animation = animations.getJSONObject(i);
            String property = animation.getString("property");
            // Curves are parsed before the property is checked, so malformed timing_curves throw
            // even on an animation that is then ignored.
            float[][][] curves = curves(animation.optJSONArray("timing_curves"));
            if ("STROKE_WIDTH".equals(property)) {
                strokeWidth = new StrokeWidthKeyframes(values(animation), curves);
            } else if ("OPACITY".equals(property)) {
                opacity = new OpacityKeyframes(values(animation), curves);
            } else if ("STROKE_COLOR".equals(property)) {
                color = new ColorKeyframes(colors(animation), curves);
            }
        }
        AnimationLayer.GradientPair gradient = null;
        JSONObject gradientJson = feature.optJSONObject("gradient");
        if (gradientJson != null) {
            JSONObject start = gradientJson.getJSONObject("color_start");
            JSONObject end = gradientJson.getJSONObject("color_end");
            // A gradient needs both color_start and color_end, and each end keeps its own timing
            // curves.
            gradient = new AnimationLayer.GradientPair(new GradientKeyframes(
                    KeyFramedGradient.fromKeyframes(new ColorKeyFrameAnimation(colors(start),
                            curves(start.optJSONArray("timing_curves"))), KeyFramedGradient.Position.START),
                    KeyFramedGradient.fromKeyframes(new ColorKeyFrameAnimation(colors(end),
                            curves(end.optJSONArray("timing_curves"))), KeyFramedGradient.Position.END)));
        }
        JSONObject maskJson = feature.optJSONObject("mask");
        // Defaults: a null name, transparent colors, stroke width 0, from frame 0 and group 0. The
        // line cap must name a Paint.Cap exactly, otherwise valueOf throws
        // IllegalArgumentException.
        return new AnimationLayer(feature.optString("name", null),
                color(feature.optString("fill_color", null)),
                color(feature.optString("stroke_color", null)),
                (float) feature.optDouble("stroke_width", 0),
                Paint.Cap.valueOf(feature.optString("stroke_line_cap", "ROUND")),
                (float) feature.optDouble("from_frame", 0),
                (float) feature.optDouble("to_frame", frameCount),
                feature.optInt("animation_group", 0),
                feature.optString("backed_image", null),
                shapes.isEmpty() ? null : new ShapeKeyframes(shapes, curves(feature.optJSONArray("timing_curves"))),
                new LayerEntry(0, 0, transforms(animations)),
                strokeWidth, opacity, color, gradient,
                maskJson == null ? null : layer(maskJson, frameCount));
    }

    private static Map<String, LayerEntry.Values> transforms(JSONArray animations) throws JSONException {
        Map<String, LayerEntry.Values> map = new HashMap<>();
        for (int i = 0; animations != null && i < animations.length(); i++) {
            JSONObject animation = animations.getJSONObject(i);
            String property = animation.getString("property");
            // The four transform properties are keyed by property name; a repeated property
            // overwrites the earlier one.
            if ("POSITION".equals(property) || "SCALE".equals(property) || "ROTATION".equals(property)
                    || "ANCHOR_POINT".equals(property)) {
                map.put(property, new LayerEntry.Values(values(animation),
                        curves(animation.optJSONArray("timing_curves"))));
            }
        }
        return map;
    }

    private static List<KeyFramedObject.ValueFrame> values(JSONObject animation) throws JSONException {
        List<KeyFramedObject.ValueFrame> frames = new ArrayList<>();
        JSONArray keyValues = animation.getJSONArray("key_values");
        for (int i = 0; i < keyValues.length(); i++) {
            JSONObject keyValue = keyValues.getJSONObject(i);
            // data must be an array here, so "data": [10, 20] gives {10f, 20f}; a string such as a
            // color makes getJSONArray throw.
            JSONArray data = keyValue.getJSONArray("data");
            float[] values = new float[data.length()];
            for (int k = 0; k < values.length; k++) {
                values[k] = (float) data.getDouble(k);
            }
            frames.add(new KeyFramedObject.ValueFrame(keyValue.getInt("start_frame"), values));
        }
        return frames;
    }

    private static List<ColorKeyFrame> colors(JSONObject animation) throws JSONException {
        List<ColorKeyFrame> frames = new ArrayList<>();
        JSONArray keyValues = animation.getJSONArray("key_values");
        for (int i = 0; i < keyValues.length(); i++) {
            JSONObject keyValue = keyValues.getJSONObject(i);
            // Color keyframes read data as a string and pass it through color.
            frames.add(new ColorKeyFrame(keyValue.getInt("start_frame"), color(keyValue.getString("data"))));
        }
        return frames;
    }

    private static float[][][] curves(JSONArray json) throws JSONException {
        if (json == null) {
            // Absent curves are passed on as null.
            return null;
        }
        // Each curve holds two control points of x and y. For example, [[0.4, 0], [0.2, 1]] gives
        // curves[i][0] = {0.4, 0} and curves[i][1] = {0.2, 1}, and any further points are ignored.
        float[][][] curves = new float[json.length()][2][2];
        for (int i = 0; i < json.length(); i++) {
            for (int p = 0; p < 2; p++) {
                JSONArray point = json.getJSONArray(i).getJSONArray(p);
                curves[i][p][0] = (float) point.getDouble(0);
                curves[i][p][1] = (float) point.getDouble(1);
            }
        }
        return curves;
    }

    private static int color(String value) {
        // A null or empty string yields transparent. Any other value goes to Color.parseColor,
        // which throws IllegalArgumentException on a format it does not recognise.
        return value == null || value.isEmpty() ? Color.TRANSPARENT : Color.parseColor(value);
    }
}
