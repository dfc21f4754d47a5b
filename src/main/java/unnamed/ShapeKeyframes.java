/*
 * Parses each keyframe's path text once into parallel arrays of command letters and their numbers.
 * Each applyShape call, through the base class's fill, rebuilds the outline into a PathBuilder by
 * replaying those commands, blending numbers only when both frames have the same structure.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Animated outline of a layer. Each keyframe holds a path in absolute commands M x,y / L x,y /
 * Q x1,y1 x,y / C x1,y1 x2,y2 x,y / Z. Between two keyframes of the same command sequence the
 * points are blended; otherwise the earlier shape is held until the next keyframe.
 */
public class ShapeKeyframes extends KeyFramedObject<ShapeKeyframes.ShapeFrame, PathBuilder> {

    public static class ShapeFrame implements KeyFramedObject.Frame {
        private final int keyFrame;
        private final char[] commands;
        private final float[][] points;

        public ShapeFrame(int keyFrame, String pathData) {
            this.keyFrame = keyFrame;
            List<Character> commandList = new ArrayList<>();
            List<float[]> pointList = new ArrayList<>();
            // Spaces are put around each command letter so that letters and numbers split apart;
            // when the text starts with a letter, the first token is empty and is skipped below.
            // Lower-case letters are upper-cased and so read as absolute.
            String[] tokens = pathData.trim().replaceAll("([MLQCZmlqcz])", " $1 ").split("[\\s,]+");
            List<Float> numbers = new ArrayList<>();
            char command = 0;
            for (int i = 0; i <= tokens.length; i++) {
                // One extra pass with a sentinel Z flushes the last command's numbers; the command
                // is then reset to 0, so no extra Z is stored. E.g. "M0,0 L10,0 Z" yields M [0,0],
                // L [10,0], Z [].
                String token = i < tokens.length ? tokens[i] : "Z";
                if (token.isEmpty()) {
                    continue;
                }
                char c = token.charAt(0);
                if (Character.isLetter(c)) {
                    if (command != 0) {
                        float[] values = new float[numbers.size()];
                        for (int k = 0; k < values.length; k++) {
                            values[k] = numbers.get(k);
                        }
                        commandList.add(command);
                        pointList.add(values);
                        numbers.clear();
                    }
                    command = i < tokens.length ? Character.toUpperCase(c) : 0;
                } else {
                    // A token that is not a number makes Float.parseFloat throw
                    // NumberFormatException.
                    numbers.add(Float.parseFloat(token));
                }
            }
            commands = new char[commandList.size()];
            for (int i = 0; i < commands.length; i++) {
                commands[i] = commandList.get(i);
            }
            points = pointList.toArray(new float[pointList.size()][]);
        }

        public int getKeyFrame() {
            return keyFrame;
        }

        /**
         * Blendable only with the same letters in order and the same count of numbers per command;
         * M,L and M,L,Z do not match.
         */
        boolean sameShapeAs(ShapeFrame other) {
            if (other.commands.length != commands.length) {
                return false;
            }
            for (int i = 0; i < commands.length; i++) {
                if (commands[i] != other.commands[i] || points[i].length != other.points[i].length) {
                    return false;
                }
            }
            return true;
        }
    }

    public ShapeKeyframes(List<ShapeFrame> keyframes, float[][][] timingCurves) {
        super(keyframes, timingCurves);
    }

    public void applyShape(float progress, PathBuilder path) {
        fill(progress, path);
    }

    @Override
    protected void applyInterpolatedValue(ShapeFrame from, ShapeFrame to, float progress, PathBuilder path) {
        boolean blend = to != null && from.sameShapeAs(to);
        float startX = 0f;
        float startY = 0f;
        for (int i = 0; i < from.commands.length; i++) {
            // Cloned so that blending never writes into the keyframe's stored points.
            float[] p = from.points[i].clone();
            if (blend) {
                for (int k = 0; k < p.length; k++) {
                    p[k] = lerp(p[k], to.points[i][k], progress);
                }
            }
            switch (from.commands[i]) {
                case 'M':
                    path.moveTo(p[0], p[1]);
                    startX = p[0];
                    startY = p[1];
                    break;
                case 'L':
                    path.lineTo(p[0], p[1]);
                    break;
                case 'Q':
                    path.quadTo(p[0], p[1], p[2], p[3]);
                    break;
                case 'C':
                    path.cubicTo(p[0], p[1], p[2], p[3], p[4], p[5]);
                    break;
                case 'Z':
                    // Closes back to the point of the latest M, not to the path's very first
                    // point.
                    path.lineTo(startX, startY);
                    break;
                // Commands other than M, L, Q, C and Z draw nothing.
                default:
                    break;
            }
        }
    }
}
