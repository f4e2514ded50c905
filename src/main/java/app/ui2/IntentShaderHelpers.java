/*
 * Static helpers for Android's RuntimeShader and Intent extras: one compiles shader source, others
 * write named float uniforms, and the rest read typed parcelable extras through the class-typed
 * getParcelableExtra overloads. Each uniform name must match a uniform declared in the shader
 * source, since setFloatUniform throws for a name the shader lacks.
 */
package app.ui2;

import android.content.Intent;
import android.graphics.RuntimeShader;
import android.net.Uri;

import java.util.ArrayList;

public abstract class IntentShaderHelpers {
   public static RuntimeShader createShader(String source) {
      return new RuntimeShader(source);
   }

   public static Object getIntentExtra(Intent intent) {
      // Returns null when the extra is absent.
      return intent.getParcelableExtra("android.intent.extra.INTENT", Intent.class);
   }

   public static Object getStreamExtra(Intent intent) {
      return intent.getParcelableExtra("android.intent.extra.STREAM", Uri.class);
   }

   public static ArrayList getStreamUris(Intent intent) {
      return intent.getParcelableArrayListExtra("android.intent.extra.STREAM", Uri.class);
   }

   public static void setBackground(RuntimeShader shader, float red, float green, float blue) {
      // Alpha is fixed at 1, so the bg uniform always gets an opaque color.
      shader.setFloatUniform("bg", red, green, blue, 1.0F);
   }

   public static void setDpr(RuntimeShader shader, float dpr) {
      shader.setFloatUniform("dpr", dpr);
   }

   public static void setLevel(RuntimeShader shader, float level) {
      shader.setFloatUniform("level", level);
   }

   public static void setOffsetA(RuntimeShader shader, float x, float y, float z, float w) {
      shader.setFloatUniform("offA", x, y, z, w);
   }

   public static void setOffsetB(RuntimeShader shader, float x, float y) {
      // Padded with two zeros, so offB is written as a four-component uniform and the shader must
      // declare it with four components.
      shader.setFloatUniform("offB", x, y, 0.0F, 0.0F);
   }

   public static void setTime(RuntimeShader shader, float time) {
      shader.setFloatUniform("t", time);
   }

   public static void setWind(RuntimeShader shader, float x, float y, float z, float w) {
      shader.setFloatUniform("wind", x, y, z, w);
   }
}
