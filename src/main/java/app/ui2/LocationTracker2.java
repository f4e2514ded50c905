/*
 * Tracks device location through either the Google Play services fused provider or the platform
 * LocationManager and publishes it as Compose snapshot state. start checks permission; on tablets,
 * per FeatureFlags.isTablet, it registers fused updates plus a 21 s timeout task, and otherwise,
 * or if that fails, it registers gps and network listeners; each route then asks once for a
 * current fix through requestUpdates. onLocation records a fix into lastLocation and hasFix, into
 * a rolling sample deque read by isStable, and into a capped LocationFix list guarded by its own
 * lock. stop unregisters, and setIntervalMillis re-registers while active.
 */
package app.ui2;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.os.WorkSource;

import app.core.DeferredTask;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.CurrentLocationRequest;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import androidx.core.content.ContextCompat;
import androidx.core.location.LocationManagerCompat;

import java.util.ArrayList;
import java.util.Iterator;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotMutationPolicy;
import androidx.compose.runtime.SnapshotStateKt;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Triple;
import kotlin.collections.ArrayDeque;
import kotlin.collections.CollectionsKt;

public final class LocationTracker2 {
	/**
	 * Non-null only while fused updates are registered: start sets it after the request call
	 * returns, and removeFusedUpdates clears it. requestUpdates and setIntervalMillis pick their
	 * fused or platform branch by it.
	 */
	public FusedLocationProviderClient fusedClient;

	/**
	 * Runnable posted on handler 21 s after fused updates start; stop removes it.
	 */
	public final DeferredTask timeoutTask;
	public final Handler handler;
	/**
	 * Triples of (elapsed realtime ms, LatLon, speed or 0), oldest first, at most 80; isStable
	 * trims them by age.
	 */
	public final ArrayDeque samples;
	/**
	 * Interval in ms, 1000 until changed; fused requests use it as both interval and minimum
	 * interval, and platform listeners use it as minimum time.
	 */
	public long intervalMillis;
	/**
	 * True from a granted start until stop; both methods return early on a repeated call.
	 */
	public boolean active;
	public long lastUpdateMillis;
	/**
	 * Newest LocationFix records, at most 60; writers and hasSamples synchronize on this list
	 * itself.
	 */
	public final ArrayList recentFixes;
	public final MutableState lastLocation;
	public final MutableState permissionDenied;
	/**
	 * Holds "—" until a source registers, then "fused" or "platform"; stop leaves it as it is.
	 */
	public final MutableState providerName;
	/**
	 * True once a platform provider accepted a request; it blocks a second registration in
	 * startPlatformUpdates and tells stop to remove platformListener.
	 */
	public boolean usingPlatformFallback;
	/**
	 * Set by the first fresh fix in onLocation and cleared by stop.
	 */
	public final MutableState hasFix;

	public LocationTracker2() {
		// Structural equality means that setting a value equal to the current one does not notify
		// readers.
		SnapshotMutationPolicy policy = SnapshotStateKt.structuralEqualityPolicy();
		this.lastLocation = SnapshotStateKt.mutableStateOf(null, policy);
		Boolean boolFalse = Boolean.FALSE;
		this.permissionDenied = SnapshotStateKt.mutableStateOf(boolFalse, policy);
		this.providerName = SnapshotStateKt.mutableStateOf("—", policy);
		this.hasFix = SnapshotStateKt.mutableStateOf(boolFalse, policy);
		this.recentFixes = new ArrayList();
		this.intervalMillis = 1000L;
		this.samples = new ArrayDeque();
		this.handler = new Handler(Looper.getMainLooper());
		this.fusedCallback = new LocationCallbackImpl(this);
		this.platformListener = new LocationCallback(this);
		this.timeoutTask = new DeferredTask(8, this);
	}

	public final LocationCallbackImpl fusedCallback;
	public final LocationCallback platformListener;
	/**
	 * Null when the service is missing or of another type; every caller then skips its work.
	 */
	public static final LocationManager getLocationManager() {
		Object service = AppContext.getContext().getSystemService("location");
		return service instanceof LocationManager ? (LocationManager) service : null;
	}

	/** The last fix, or null before the first (the name the submission code uses). */
	public final Location lastKnownLocation() {
		return getLastLocation();
	}

	public final Location lastLocation() {
		return getLastLocation();
	}

	public final Location getLastLocation() {
		return (Location) this.lastLocation.getValue();
	}

	public final boolean isPermissionDenied() {
		return ((Boolean) this.permissionDenied.getValue()).booleanValue();
	}

	/** True once a fix arrived since the last start. */
	public final boolean hasFix() {
		return ((Boolean) this.hasFix.getValue()).booleanValue();
	}

	public final boolean hasSamples() {
		boolean hasAny;
		ArrayList fixes = this.recentFixes;
		synchronized (fixes) {
			hasAny = !fixes.isEmpty();
		}
		return hasAny;
	}

	/**
	 * True if any sample from the last 40 s has speed above 0.8, or if there are at least two
	 * samples and the oldest and newest lie more than 20 apart by GameScreens3.distanceMeters.
	 * Example: two resting samples 25 apart give true, one sample at speed 0.5 gives false, and an
	 * empty deque gives false.
	 */
	public final boolean isStable() {
		long now = SystemClock.elapsedRealtime();
		ArrayDeque samples = this.samples;
		// Drop samples older than 40 seconds.
		while (true) {
			if (samples.isEmpty() || now - ((Number) ((Triple) samples.first()).getFirst()).longValue() <= 40000L) break;
			samples.removeFirst();
		}
		if (samples.size() >= 2) {
			if (!samples.isEmpty()) {
				Iterator iterator = samples.iterator();
				while (iterator.hasNext()) {
					if (!(((Number) ((Triple) iterator.next()).getThird()).floatValue() > 0.8f)) continue;
					return true;
				}
			}
			return GameScreens3.distanceMeters((LatLon) ((Triple) samples.first()).getSecond(), (LatLon) ((Triple) samples.last()).getSecond()) > 20.0;
		} else if (!samples.isEmpty()) {
			Iterator iterator = samples.iterator();
			while (iterator.hasNext()) {
				if (!(((Number) ((Triple) iterator.next()).getThird()).floatValue() > 0.8f)) continue;
				return true;
			}
		}
		return false;
	}

	/**
	 * Records one fix; lastUpdateMillis is refreshed first, so even a stale fix counts as an
	 * update.
	 */
	public final void onLocation(Location location) {
		this.lastUpdateMillis = SystemClock.elapsedRealtime();
		// A fix older than 10 seconds only fills in a missing location.
		if ((SystemClock.elapsedRealtimeNanos() - location.getElapsedRealtimeNanos()) / 1.0E9 > 10.0) {
			if (this.getLastLocation() == null) {
				this.lastLocation.setValue(location);
			}
			return;
		}
		this.lastLocation.setValue(location);
		if (!((Boolean) this.hasFix.getValue()).booleanValue()) {
			this.hasFix.setValue(true);
		}
		double latitude = location.getLatitude();
		double longitude = location.getLongitude();
		// A fix without speed is stored with 0, which never passes isStable's 0.8 threshold.
		this.samples.addLast(new Triple(SystemClock.elapsedRealtime(), new LatLon(latitude, longitude), Float.valueOf(location.hasSpeed() ? location.getSpeed() : 0.0f)));
		// One sample is added per call, so removing the single oldest entry keeps the deque at 80
		// at most.
		if (this.samples.size() > 80) {
			this.samples.removeFirst();
		}
		// isMock exists from API 31; older releases use isFromMockProvider.
		boolean mock = Build.VERSION.SDK_INT >= 31 ? location.isMock() : location.isFromMockProvider();
		double speedAccuracy = location.hasSpeedAccuracy() ? (double) location.getSpeedAccuracyMetersPerSecond() : -1.0;
		double bearingAccuracy = location.hasBearingAccuracy() ? (double) location.getBearingAccuracyDegrees() : -1.0;
		ArrayList fixes = this.recentFixes;
		synchronized (fixes) {
			ArrayList target = this.recentFixes;
			double fixLatitude = location.getLatitude();
			double fixLongitude = location.getLongitude();
			// Absent accuracy, vertical accuracy, speed and bearing become -1, and absent altitude
			// becomes 0; time is converted from epoch milliseconds to seconds.
			double accuracy = location.hasAccuracy() ? (double) location.getAccuracy() : -1.0;
			double verticalAccuracy = location.hasVerticalAccuracy() ? (double) location.getVerticalAccuracyMeters() : -1.0;
			double altitude = location.hasAltitude() ? location.getAltitude() : 0.0;
			double speed = location.hasSpeed() ? (double) location.getSpeed() : -1.0;
			double bearing = location.hasBearing() ? (double) location.getBearing() : -1.0;
			double timeSeconds = location.getTime() / 1000.0;
			target.add(new LocationFix(fixLatitude, fixLongitude, accuracy, verticalAccuracy, altitude, speed, bearing, timeSeconds, speedAccuracy, bearingAccuracy, mock));
			// Keep only the newest 60 fixes.
			if (this.recentFixes.size() > 60) {
				ArrayList list = this.recentFixes;
				// Clearing the leading subList removes the oldest entries in one call; with 61
				// entries it clears index 0 only.
				list.subList(0, list.size() - 60).clear();
			}
		}
	}

	/**
	 * With a fused client this asks it once for a location and routes the result to
	 * IndexedCallback variant 13. Without one, on API 30 and later, each enabled platform provider
	 * is passed to LocationManagerCompat.getCurrentLocation. Below API 30 nothing happens.
	 */
	public final void requestUpdates() {
		FusedLocationProviderClient client = this.fusedClient;
		if (client != null) {
			try {
				// Accepts a cached location up to 10 s old and waits at most 15 s for a new one.
				CurrentLocationRequest currentRequest = new CurrentLocationRequest.Builder().setMaxUpdateAgeMillis(10000L).setGranularity(0).setPriority(100).setDurationMillis(15000L).build();
				Task task = client.getCurrentLocation(currentRequest, null);
				IndexedCallback callback = new IndexedCallback(13, this);
				TaskResultListener listener = new TaskResultListener(0, callback);
				// Only success is observed; a failed task changes no state here.
				task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, listener);
			}
			catch (SecurityException securityException) {
				// Any other exception is swallowed, and permissionDenied stays as it was.
				this.setPermissionDenied(true);
			}
			catch (Exception exception) {}
			return;
		}
		if (Build.VERSION.SDK_INT >= 30) {
			LocationManager locationManager = LocationTracker2.getLocationManager();
			if (locationManager != null) {
				Iterator iterator = CollectionsKt.listOf(new String[]{"gps", "network"}).iterator();
				while (iterator.hasNext()) {
					String provider = (String) iterator.next();
					// A provider whose state cannot be read counts as disabled.
					Object enabled;
					try {
						enabled = locationManager.isProviderEnabled(provider);
					}
					catch (Throwable throwable) {
						enabled = ResultKt.createFailure(throwable);
					}
					if (enabled instanceof Result.Failure) {
						enabled = false;
					}
					if (!((Boolean) enabled).booleanValue()) continue;
					try {
						// Each enabled provider gets its own one-shot request with a new
						// LocationConsumer, so gps and network may both answer.
						LocationManagerCompat.getCurrentLocation(locationManager, provider, (android.os.CancellationSignal) null, ContextCompat.getMainExecutor(AppContext.getContext()), new LocationConsumer(this));
					}
					catch (SecurityException securityException) {
						this.setPermissionDenied(true);
					}
					catch (Exception exception) {}
				}
			}
		}
	}

	/**
	 * Does nothing for an unchanged value or while inactive; otherwise it re-registers with the
	 * source in use so the new interval applies.
	 */
	public final void setIntervalMillis(long millis) {
		if (millis != this.intervalMillis) {
			this.intervalMillis = millis;
			if (this.active) {
				FusedLocationProviderClient client = this.fusedClient;
				if (client != null) {
					boolean valid = millis >= 0L;
					try {
						long minInterval = this.intervalMillis;
						valid = minInterval == -1L || minInterval >= 0L;
						// A new request with the same callback replaces the earlier fused request
						// instead of adding one.
						Task task = client.requestLocationUpdates(new LocationRequest.Builder(100, millis).setMinUpdateIntervalMillis(minInterval).build(), this.fusedCallback, Looper.getMainLooper());
						FusedRequestListener listener = new FusedRequestListener(this, 1);
						task.addOnFailureListener(TaskExecutors.MAIN_THREAD, listener);
						return;
					}
					catch (SecurityException securityException) {
						// On refusal or error, fused updates are dropped and the platform
						// providers take over at the new interval.
						this.setPermissionDenied(true);
						this.removeFusedUpdates();
						this.startPlatformUpdates();
						return;
					}
					catch (Exception exception) {
						this.removeFusedUpdates();
						this.startPlatformUpdates();
					}
				} else {
					// Without a fused client, only an active platform fallback is re-registered;
					// registering the same listener again replaces its earlier request.
					if (!this.usingPlatformFallback) return;
					LocationManager locationManager = LocationTracker2.getLocationManager();
					if (locationManager == null) return;
					Iterator iterator = CollectionsKt.listOf(new String[]{"gps", "network"}).iterator();
					while (iterator.hasNext()) {
						String provider = (String) iterator.next();
						Object enabled;
						try {
							enabled = locationManager.isProviderEnabled(provider);
						}
						catch (Throwable throwable) {
							enabled = ResultKt.createFailure(throwable);
						}
						if (enabled instanceof Result.Failure) {
							enabled = false;
						}
						if (!((Boolean) enabled).booleanValue()) continue;
						try {
							locationManager.requestLocationUpdates(provider, this.intervalMillis, 0.0f, this.platformListener, Looper.getMainLooper());
						}
						catch (SecurityException securityException) {
							this.setPermissionDenied(true);
						}
						catch (Exception exception) {}
					}
				}
			}
		}
	}

	public final void setPermissionDenied(boolean denied) {
		this.permissionDenied.setValue(denied);
	}

	/**
	 * Does nothing when already active. Without fine or coarse permission it only sets
	 * permissionDenied. Tablets try fused updates first and fall back to platform providers if the
	 * request throws; other devices go straight to platform providers.
	 */
	public final void start() {
		if (this.active) {
			return;
		}
		boolean granted = GameScreens4.hasPermission("android.permission.ACCESS_FINE_LOCATION") || GameScreens4.hasPermission("android.permission.ACCESS_COARSE_LOCATION");
		if (!granted) {
			this.setPermissionDenied(true);
			return;
		}
		this.setPermissionDenied(false);
		this.active = true;
		this.lastUpdateMillis = SystemClock.elapsedRealtime();
		if (FeatureFlags.isTablet()) {
			try {
				Context context = AppContext.getContext();
				FusedLocationProviderClient client = LocationServices.getFusedLocationProviderClient(context);
				long interval = this.intervalMillis;
				long minInterval = this.intervalMillis;
				long fastestInterval = minInterval == -1L ? interval : Math.min(minInterval, interval);
				long maxDelay = Math.max(0L, interval);
				WorkSource workSource = new WorkSource(null);
				Task task = client.requestLocationUpdates(new LocationRequest.Builder(100, interval).setMinUpdateIntervalMillis(minInterval).build(), this.fusedCallback, Looper.getMainLooper());
				FusedRequestListener listener = new FusedRequestListener(this, 0);
				task.addOnFailureListener(TaskExecutors.MAIN_THREAD, listener);
				// Stored only after the request call returned, so on the catch paths it stays
				// unset here and requestUpdates takes its platform branch.
				this.fusedClient = client;
				this.providerName.setValue("fused");
			}
			catch (SecurityException securityException) {
				this.setPermissionDenied(true);
				this.startPlatformUpdates();
				this.requestUpdates();
				return;
			}
			catch (Exception exception) {
				this.startPlatformUpdates();
				this.requestUpdates();
				return;
			}
			// The timeout is posted only on the fused path.
			this.handler.postDelayed(this.timeoutTask, 21000L);
			this.requestUpdates();
		} else {
			this.startPlatformUpdates();
			this.requestUpdates();
		}
	}

	/**
	 * Registers platformListener with each enabled provider of gps and network at intervalMillis
	 * and no minimum distance; it returns early when already in fallback, so listeners are not
	 * registered twice.
	 */
	public final void startPlatformUpdates() {
		LocationManager locationManager = LocationTracker2.getLocationManager();
		if (locationManager == null || this.usingPlatformFallback) {
			return;
		}
		Iterator iterator = CollectionsKt.listOf(new String[]{"gps", "network"}).iterator();
		boolean requested = false;
		while (iterator.hasNext()) {
			String provider = (String) iterator.next();
			Object enabled;
			try {
				enabled = locationManager.isProviderEnabled(provider);
			}
			catch (Throwable throwable) {
				enabled = ResultKt.createFailure(throwable);
			}
			if (enabled instanceof Result.Failure) {
				enabled = false;
			}
			if (!((Boolean) enabled).booleanValue()) continue;
			try {
				locationManager.requestLocationUpdates(provider, this.intervalMillis, 0.0f, this.platformListener, Looper.getMainLooper());
				// Only a provider that accepted the request counts.
				requested = true;
				continue;
			}
			catch (SecurityException securityException) {
				this.setPermissionDenied(true);
			}
			catch (Exception exception) {}
		}
		// If no provider accepted, fallback stays false and providerName is unchanged, so a later
		// call tries again.
		this.usingPlatformFallback = requested;
		if (requested) {
			this.providerName.setValue("platform");
		}
	}

	/**
	 * Clears hasFix, cancels the timeout, drops fused updates and removes platformListener if it
	 * was registered; lastLocation, samples and recentFixes are kept, so the last fix stays
	 * readable.
	 */
	public final void stop() {
		if (!this.active) {
			return;
		}
		this.active = false;
		this.hasFix.setValue(false);
		this.handler.removeCallbacks(this.timeoutTask);
		this.removeFusedUpdates();
		if (this.usingPlatformFallback) {
			this.usingPlatformFallback = false;
			try {
				LocationManager locationManager = LocationTracker2.getLocationManager();
				if (locationManager != null) {
					locationManager.removeUpdates(this.platformListener);
				}
			}
			catch (Throwable throwable) {
				// Failures while removing the listener are caught and ignored.
				ResultKt.createFailure(throwable);
			}
		}
	}

	/**
	 * Unregisters fusedCallback if a client exists, then clears fusedClient whether or not the
	 * removal threw.
	 */
	public final void removeFusedUpdates() {
		FusedLocationProviderClient client = this.fusedClient;
		if (client != null) {
			try {
				LocationCallbackImpl callback = this.fusedCallback;
				client.removeLocationUpdates(callback);
			}
			catch (Throwable throwable) {
				ResultKt.createFailure(throwable);
			}
		}
		this.fusedClient = null;
	}
}
