/*
 * Pairs a name with a PortalPhoto as one BaseEntry; both are fixed at construction.
 */
package app.ui2;

public final class NamedPayload extends BaseEntry {
   public final String name;
   public final PortalPhoto payload;

   public NamedPayload(String name, PortalPhoto payload) {
      this.name = name;
      this.payload = payload;
   }
}
