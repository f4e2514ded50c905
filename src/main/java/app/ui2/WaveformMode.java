/*
 * Enumerates waveform modes, each with a distinct lowercase label and a factor between 0.48 and
 * 1.20.
 */
package app.ui2;

public enum WaveformMode {
   WARM("warm", 0.60D),
   CHARGE("charge", 0.50D),
   HIT("hit", 0.48D),
   BURN("burn", 1.10D),
   CAP("cap", 0.80D),
   JAM("jam", 1.20D),
   OUT("out", 0.90D),
   DROP("drop", 0.70D),
   HUM("hum", 1.00D),
   REC("rec", 0.50D),
   DEMAG("demag", 0.70D),
   WOW("wow", 1.20D),
   DIM("dim", 1.20D);

   public final String label;
   /**
    * Several modes share a factor, for example CHARGE and REC both at 0.50, so a factor does not
    * identify a single mode.
    */
   public final double factor;

   WaveformMode(String label, double factor) {
      this.label = label;
      this.factor = factor;
   }
}
