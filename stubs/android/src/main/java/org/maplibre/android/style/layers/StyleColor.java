// Stand-in for MapLibre Android: reads style-spec colour strings, written for this project.
package org.maplibre.android.style.layers;

import java.util.Locale;

/** Parses the CSS colour forms a style uses: #rgb, #rgba, #rrggbb, #rrggbbaa, rgb(), rgba(), hsl(), hsla(), a few names. */
final class StyleColor {
    private StyleColor() {
    }

    static int parse(String text) {
        String s = text.trim().toLowerCase(Locale.ROOT);
        try {
            if (s.startsWith("#")) {
                String h = s.substring(1);
                if (h.length() == 3 || h.length() == 4) {
                    StringBuilder sb = new StringBuilder();
                    for (char c : h.toCharArray()) sb.append(c).append(c);
                    h = sb.toString();
                }
                if (h.length() == 6) return 0xFF000000 | Integer.parseInt(h, 16);
                if (h.length() == 8) {
                    long v = Long.parseLong(h, 16);
                    return (int) (((v & 0xFF) << 24) | (v >>> 8));
                }
            } else if (s.startsWith("rgb")) {
                String[] p = inner(s);
                int a = p.length > 3 ? Math.round(Float.parseFloat(p[3]) * 255f) : 255;
                return argb(a, channel(p[0]), channel(p[1]), channel(p[2]));
            } else if (s.startsWith("hsl")) {
                String[] p = inner(s);
                float hue = Float.parseFloat(p[0]) / 360f;
                float sat = Float.parseFloat(p[1].replace("%", "")) / 100f;
                float light = Float.parseFloat(p[2].replace("%", "")) / 100f;
                int a = p.length > 3 ? Math.round(Float.parseFloat(p[3]) * 255f) : 255;
                float q = light < 0.5f ? light * (1 + sat) : light + sat - light * sat;
                float m = 2 * light - q;
                return argb(a, Math.round(hue(m, q, hue + 1f / 3) * 255), Math.round(hue(m, q, hue) * 255),
                        Math.round(hue(m, q, hue - 1f / 3) * 255));
            } else {
                // Only black, white, red, green, blue, gray/grey and transparent are known here.
                // Any other name, such as orange, falls through to the Not a color exception,
                // whereas MapLibre's style parser accepts every CSS colour keyword.
                switch (s) {
                    case "black": return 0xFF000000;
                    case "white": return 0xFFFFFFFF;
                    case "red": return 0xFFFF0000;
                    case "green": return 0xFF008000;
                    case "blue": return 0xFF0000FF;
                    case "gray": case "grey": return 0xFF808080;
                    case "transparent": return 0;
                    default: break;
                }
            }
        } catch (RuntimeException e) {
            throw new RuntimeException("Not a color: " + text, e);
        }
        throw new RuntimeException("Not a color: " + text);
    }

    private static String[] inner(String s) {
        return s.substring(s.indexOf('(') + 1, s.lastIndexOf(')')).split("\\s*,\\s*|\\s+");
    }

    private static int channel(String p) {
        if (p.endsWith("%")) return Math.round(Float.parseFloat(p.substring(0, p.length() - 1)) * 2.55f);
        return Math.round(Float.parseFloat(p));
    }

    private static float hue(float m, float q, float h) {
        if (h < 0) h += 1;
        if (h > 1) h -= 1;
        if (h * 6 < 1) return m + (q - m) * h * 6;
        if (h * 2 < 1) return q;
        if (h * 3 < 2) return m + (q - m) * (2f / 3 - h) * 6;
        return m;
    }

    private static int argb(int a, int r, int g, int b) {
        return (clamp(a) << 24) | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
    }

    private static int clamp(int v) {
        return Math.max(0, Math.min(255, v));
    }
}
