/*
 * Runs a repeating tick on the main thread that walks the view tree into JSON and hands the result
 * to `ol g`. `j()` creates handler `k` and starts the loop, and `l()` stops it. Each tick, through
 * runnable `l`, calls `m()`, which makes four calls in order. `e()` resets per-tick state. `f()`
 * builds JSON from the `fl` state and passes it to `g`. `d()` reports elapsed time to listeners.
 * Then `qm.b().a()` runs. The view walk recurses through `cl.a_2` callbacks into `a(View, cl,
 * JSONObject, boolean)`.
 */
package com.chartboost.sdk.impl;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class ai_2 implements cl.a_2 {

    public static Handler j = new Handler(Looper.getMainLooper());

    /**
     * Process-wide instance, created in the static block; the runnables always act on it.
     */
    public static ai_2 i;

    public ml e;
    public ol g;

    public fl f;

    /**
     * Set in `e()` when any `zk` entry reports `i()`; only then are obstruction views collected
     * into `d`.
     */
    public boolean c;
    /**
     * Wrappers of obstruction views found during one walk; cleared each tick and given to every
     * `zk` entry.
     */
    public final List d;

    /**
     * Tick start time from `im.b()`, used by `d()` to compute elapsed time.
     */
    public long h;

    /**
     * Non-null only while the loop runs; `j()` checks for null so repeated starts do not schedule
     * twice.
     */
    public static Handler k;
    /**
     * Count of views visited in the current tick; reset in `e()`.
     */
    public int b;

    public List a;

    public static final Runnable l = new Runnable() {
        @Override
        public void run() {
            ai_2.b(ai_2.h());
        }
    };
    /**
     * Posts a tick and re-posts itself 200 ms later for as long as `k` is set, so ticks come about
     * every 200 ms.
     */
    public static final Runnable m = new Runnable() {
        @Override
        public void run() {
            if (ai_2.a() != null) {
                ai_2.a().post(ai_2.b());
                ai_2.a().postDelayed(ai_2.c(), 200L);
            }
        }
    };

    static {
        k = null;
        i = new ai_2();
    }

    public ai_2() {
        a = new ArrayList();
        c = false;
        d = new ArrayList();
        f = new fl();
        e = new ml();
        g = new ol(new xl());
    }

    public static Handler a() {
        return k;
    }

    public static Runnable b() {
        return l;
    }

    public static Runnable c() {
        return m;
    }

    public static ai_2 h() {
        return i;
    }

    public final void d() {
        a(im.b() - h);
    }

    public final void e() {
        b = 0;
        d.clear();
        c = false;
        for (zk entry : (Collection<zk>) tl.c().a()) {
            if (entry.i()) {
                c = true;
                break;
            }
        }
        h = im.b();
    }

    /**
     * `f.e()` runs first so the id sets read below are current, and `f.a()` runs last, after the
     * JSON is sent. Each id in `f.b()` gets its own JSON, sent with a one-element set. The full
     * tree is walked only when `f.c()` is non-empty; otherwise `g.b()` is called instead.
     */
    public void f() {
        f.e();
        long now = im.b();
        cl processor = e.a();
        if (f.b().size() > 0) {
            for (String str : (HashSet<String>) f.b()) {
                JSONObject json = processor.a(null);
                a(str, f.a(str), json);
                vl.b(json);
                HashSet hashSet = new HashSet();
                hashSet.add(str);
                g.a(json, hashSet, now);
            }
        }
        if (f.c().size() > 0) {
            JSONObject rootJson = processor.a(null);
            a(null, processor, rootJson, wl.PARENT_VIEW, false);
            vl.b(rootJson);
            g.b(rootJson, f.c(), now);
            if (c) {
                for (zk entry : (Collection<zk>) tl.c().a()) {
                    entry.a(d);
                }
            }
        } else {
            g.b();
        }
        f.a();
    }

    public void g() {
        l();
    }

    public void i() {
        j();
    }

    public final void j() {
        if (k == null) {
            k = new Handler(Looper.getMainLooper());
            k.post(l);
            k.postDelayed(m, 200L);
        }
    }

    public void k() {
        g();
        a.clear();
        j.post(new Runnable() {
            @Override
            public void run() {
                g.b();
            }
        });
    }

    /**
     * Only `m` is removed, so a tick of `l` that is already posted still runs once.
     */
    public final void l() {
        Handler k = ai_2.k;
        if (k != null) {
            k.removeCallbacks(m);
            ai_2.k = null;
        }
    }

    public final void m() {
        e();
        f();
        d();
        qm.b().a();
    }

    public static ol a(ai_2 tracker) {
        return tracker.g;
    }

    public final void a(long elapsed) {
        if (a.size() > 0) {
            Iterator iterator = a.iterator();
            if (iterator.hasNext()) {
                // Reaching a listener ends in a NullPointerException.
                zh.a(iterator.next());
                TimeUnit.NANOSECONDS.toMillis(elapsed);
                throw null;
            }
        }
    }

    /**
     * A view with an id from `f.c(view)` gets that id and two flags written, and returns true,
     * which stops the walk from descending into its children.
     */
    public final boolean b(View view, JSONObject json) {
        String id = f.c(view);
        if (id == null) {
            return false;
        }
        vl.a(json, id);
        vl.a(json, Boolean.valueOf(f.e(view)));
        vl.b(json, Boolean.valueOf(f.c(id)));
        f.d();
        return true;
    }

    @Override
    public void a(View view, cl processor, JSONObject parentJson, boolean flagged) {
        if (om.f(view)) {
            wl viewType = f.d(view);
            if (viewType != wl.UNDERLYING_VIEW) {
                JSONObject json = processor.a(view);
                vl.a(parentJson, json);
                if (!b(view, json)) {
                    boolean tagged = a(view, json);
                    boolean childFlagged = flagged || tagged;
                    if (c && viewType == wl.OBSTRUCTION_VIEW && !childFlagged) {
                        d.add(new hl(view));
                    }
                    a(view, processor, json, viewType, childFlagged);
                }
                b++;
            }
        }
    }

    public final void a(View view, cl processor, JSONObject json, wl viewType, boolean flagged) {
        // The root call is the only one that passes isParent as true, and it passes this object so
        // the processor calls back for each child.
        processor.a(view, json, this, viewType == wl.PARENT_VIEW, flagged);
    }

    public final boolean a(View view, JSONObject json) {
        fl.a_2 info = f.b(view);
        if (info == null) {
            return false;
        }
        vl.a(json, info);
        return true;
    }

    /**
     * Uses the processor from `e.b()`, not the `e.a()` one used for the tree walk. If `f.b(str)`
     * has no value, nothing is added.
     */
    public final void a(String str, View view, JSONObject json) {
        cl processor = e.b();
        String value = f.b(str);
        if (value != null) {
            JSONObject child = processor.a(view);
            vl.a(child, str);
            vl.b(child, value);
            vl.a(json, child);
        }
    }

    public static void b(ai_2 tracker) {
        tracker.m();
    }
}
