/*
 * Value key over two flags and four collections: equals compares every field, and hashCode folds
 * them with factor 31 in constructor order, so equal keys hash alike. The collections are held as
 * given, so mutating one changes both results.
 */
package app.ui2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public final class PortalsKey {
	public final HashSet active;
	public final boolean on;
	public final HashMap keys;
	public final HashSet wave;
	public final boolean light;
	public final ArrayList looks;

	public PortalsKey(boolean on, boolean light, ArrayList looks, HashSet active, HashMap keys, HashSet wave) {
		this.on = on;
		this.light = light;
		this.looks = looks;
		this.active = active;
		this.keys = keys;
		this.wave = wave;
	}

	@Override
	public final boolean equals(Object object) {
		if (this != object) {
			if (!(object instanceof PortalsKey)) return false;
			PortalsKey other = (PortalsKey) object;
			if (this.on != other.on) return false;
			if (this.light != other.light) return false;
			if (!this.looks.equals(other.looks)) return false;
			if (!this.active.equals(other.active)) return false;
			if (!this.keys.equals(other.keys)) return false;
			if (!this.wave.equals(other.wave)) return false;
		}
		return true;
	}

	@Override
	public final int hashCode() {
		// For the flags alone, on=true and light=false give 1231*31+1237 = 39398 before the
		// collections are folded in.
		return this.wave.hashCode() + (this.keys.hashCode() + (this.active.hashCode() + (this.looks.hashCode() + (Boolean.hashCode(this.on) * 31 + Boolean.hashCode(this.light)) * 31) * 31) * 31) * 31;
	}

	@Override
	public final String toString() {
		return "PortalsKey(on=" + this.on + ", light=" + this.light + ", looks=" + this.looks + ", active=" + this.active + ", keys=" + this.keys + ", wave=" + this.wave + ")";
	}
}
