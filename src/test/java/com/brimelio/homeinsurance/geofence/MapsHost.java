/*
 * Stands in for the map renderer so the maps library can run under tests. install swaps the static
 * field zzcl on zzbz for a dynamic proxy of zze. Each map view the library asks that proxy for
 * gets its own Map record in the shared static list, plus proxies for the view and map delegates
 * that write into that record. Camera updates are answered as plain CameraPosition values, which
 * moveCamera and animateCamera later unwrap. Every proxy comes from host, which answers Object's
 * methods by identity and passes any unhandled call to defaultFor. install must run before the
 * screen creates its map.
 */
package com.brimelio.homeinsurance.geofence;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.zzap;
import com.google.android.gms.maps.internal.zzbz;
import com.google.android.gms.maps.internal.zze;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * The tests' part of the Play services host for the maps library: the map renderer that the
 * library would load from Play services. Each map view the app creates gets a map here that keeps
 * its camera, markers and circles, and reports "map ready" to the app's callback as the host would.
 * A user's pan is {@link Map#panTo}.
 */
public final class MapsHost {

    /** One map the app created, in creation order. */
    public static final class Map {
        /**
         * The camera starts at 0,0 with zero zoom, tilt and bearing until the app moves it.
         */
        public CameraPosition camera = new CameraPosition(new LatLng(0, 0), 0, 0, 0);
        /**
         * Markers and circles are kept as the options objects the app passed, in the order added;
         * clear empties both lists.
         */
        public final List<MarkerOptions> markers = new ArrayList<>();
        public final List<CircleOptions> circles = new ArrayList<>();
        public boolean myLocationEnabled;

        /** What the host does when the user drags the map: the camera moves. */
        public void panTo(LatLng target) {
            // Only the target changes, and zoom, tilt and bearing carry over, so a pan made at
            // zoom 15 stays at zoom 15.
            camera = new CameraPosition(target, camera.zoom, camera.tilt, camera.bearing);
        }
    }

    /**
     * Static, so it is shared by every map view and every test until install clears it; lastMap
     * reads its last element.
     */
    public static final List<Map> maps = new ArrayList<>();

    private MapsHost() {
    }

    /** Puts the host in place of Play services' map creator; call before the screen starts. */
    public static void install() throws Exception {
        // Clearing first means lastMap only sees maps created after this install, not maps left
        // over from an earlier test.
        maps.clear();
        // zzcl is not public, so setAccessible is needed before the static value can be replaced
        // with the proxy.
        Field creator = zzbz.class.getDeclaredField("zzcl");
        creator.setAccessible(true);
        creator.set(null, host(zze.class, (method, args) -> {
            switch (method.getName()) {
                case "zza":
                    // Calls named zza are told apart by their return type: only the one returning
                    // IMapViewDelegate gets a map, and any other gets null.
                    if (method.getReturnType().getSimpleName().equals("IMapViewDelegate")) {
                        // The context arrives wrapped, and unwrapping it gives the map's View a
                        // real context.
                        return mapView((Context) ObjectWrapper.unwrap((IObjectWrapper) args[0]));
                    }
                    return null;
                case "zze":
                    return cameraUpdates();
                default:
                    return defaultFor(method);
            }
        }));
        // zzbm is also a static field, so it is set back to false on every install, just as the
        // creator is replaced every time.
        Field initialized = MapsInitializer.class.getDeclaredField("zzbm");
        initialized.setAccessible(true);
        initialized.setBoolean(null, false);
    }

    /**
     * Throws IndexOutOfBoundsException if no map view has been created since install.
     */
    public static Map lastMap() {
        return maps.get(maps.size() - 1);
    }

    private static Object mapView(Context context) {
        // The record is added to the list before the view or delegate exists, so lastMap returns
        // it as soon as the library asks for the view.
        Map map = new Map();
        maps.add(map);
        View view = new View(context);
        // One delegate per view, so getMap and the getMapAsync callback both hand the app the same
        // object, backed by the same record.
        IGoogleMapDelegate delegate = googleMap(map);
        return host(com.google.android.gms.maps.internal.IMapViewDelegate.class, (method, args) -> {
            switch (method.getName()) {
                case "getView":
                    return ObjectWrapper.wrap(view);
                case "getMap":
                    return delegate;
                case "getMapAsync":
                    // The map is ready once the host has loaded it: after this call returns.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        // The callback is cast to zzap and called with the delegate. Any failure
                        // is rethrown as AssertionError, so it surfaces when the looper runs the
                        // task instead of being lost.
                        try {
                            ((zzap) args[0]).zza(delegate);
                        } catch (Exception e) {
                            throw new AssertionError(e);
                        }
                    });
                    // getMapAsync itself returns nothing; the app's callback runs only when the
                    // main looper runs the posted task.
                    return null;
                default:
                    return defaultFor(method);
            }
        });
    }

    private static IGoogleMapDelegate googleMap(Map map) {
        return host(IGoogleMapDelegate.class, (method, args) -> {
            switch (method.getName()) {
                case "getCameraPosition":
                    return map.camera;
                case "moveCamera":
                case "animateCamera":
                    // Updates arrive as wrapped CameraPositions built by cameraUpdates, so both
                    // moving and animating jump straight to the new position.
                    map.camera = (CameraPosition) ObjectWrapper.unwrap((IObjectWrapper) args[0]);
                    return null;
                case "addMarker":
                    map.markers.add((MarkerOptions) args[0]);
                    // The returned marker or circle is a stateless stub from defaultFor; the
                    // options the app passed are what the test reads.
                    return defaultFor(method);
                case "addCircle":
                    map.circles.add((CircleOptions) args[0]);
                    return defaultFor(method);
                case "clear":
                    map.markers.clear();
                    map.circles.clear();
                    return null;
                case "setMyLocationEnabled":
                    // The proxy receives the primitive argument boxed, hence the Boolean cast.
                    map.myLocationEnabled = (Boolean) args[0];
                    return null;
                default:
                    return defaultFor(method);
            }
        });
    }

    /** Camera updates are the camera positions they lead to. */
    private static Object cameraUpdates() {
        return host(com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate.class, (method, args) -> {
            switch (method.getName()) {
                case "newLatLngZoom":
                    // Keeps the zoom but zeroes tilt and bearing. For example, target (51.5, -0.1)
                    // at zoom 15f becomes that target with zoom 15, tilt 0 and bearing 0.
                    return ObjectWrapper.wrap(new CameraPosition((LatLng) args[0], (Float) args[1], 0, 0));
                case "newLatLng":
                    // Gives zoom 0, unlike panTo, which keeps the current zoom.
                    return ObjectWrapper.wrap(new CameraPosition((LatLng) args[0], 0, 0, 0));
                case "newCameraPosition":
                    // The app's own CameraPosition is passed through unchanged, only wrapped.
                    return ObjectWrapper.wrap(args[0]);
                default:
                    return defaultFor(method);
            }
        });
    }

    /**
     * Lets each proxy answer by method and arguments while still throwing checked exceptions.
     */
    private interface Answer {
        Object answer(Method method, Object[] args) throws Exception;
    }

    @SuppressWarnings("unchecked")
    private static <T> T host(Class<T> type, Answer answer) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> {
                    // Object's own methods are answered here without reaching the Answer, so
                    // proxies can be compared, hashed and printed.
                    if (method.getDeclaringClass() == Object.class) {
                        switch (method.getName()) {
                            case "equals":
                                // Equality is identity: a proxy equals only itself.
                                return proxy == args[0];
                            case "hashCode":
                                return System.identityHashCode(proxy);
                            default:
                                return type.getSimpleName() + " of the maps host";
                        }
                    }
                    return answer.answer(method, args);
                });
    }

    /** Objects the host hands back for drawn shapes and settings; they keep no state of their own. */
    private static Object defaultFor(Method method) {
        // Primitive return types need a boxed zero, because a proxy whose handler returns null for
        // a primitive type throws NullPointerException.
        Class<?> type = method.getReturnType();
        if (type == boolean.class) {
            return false;
        } else if (type == int.class) {
            return 0;
        } else if (type == float.class) {
            return 0f;
        } else if (type == double.class) {
            return 0d;
        } else if (type == long.class) {
            return 0L;
        } else if (type.isInterface() && android.os.IInterface.class.isAssignableFrom(type)) {
            // Binder-style interface returns get another stub whose methods also return defaults,
            // so calls chained on a returned object never meet null.
            return host(type, (m, a) -> defaultFor(m));
        }
        // Every other return type, including void, gets null.
        return null;
    }
}
