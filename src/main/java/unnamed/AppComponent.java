package unnamed;

import android.content.Context;
import android.view.View;

import java.util.Set;

import org.json.JSONObject;

/**
 * Dependency graph built once by initialize. Each provider field must be assigned before a later
 * factory receives it: the field's current value is passed, so moving a line up would pass null.
 */
public final class AppComponent extends zs1 {
  public final xh1 clientContext;
  public final ys1 lifecycleSource;
  public final cb1 component;
  public vs3<qy2> qy2Provider;
  public vs3 injectedProvider;
  public final dj1 dj1Helper = new dj1();
  public vs3<wr1<yl1>> wr1ListProvider;
  public vs3<wq0> wq0Provider;
  public vs3<jd1> jd1Provider;
  public final bj1 bj1Helper;
  public vs3<JSONObject> jsonProvider;
  public vs3<e54> e54Provider;
  public vs3<hd1> hd1Provider;
  public vs3<zc1> zc1Provider;
  public vs3<Set<wr1<yl1>>> yl1SetProvider;
  public vs3<j71> j71Provider;
  public vs3<t22> t22Provider;
  public vs3<wr1<yl1>> yl1ListenerProvider;
  public vs3<Set<wr1<yl1>>> yl1SetProvider2;
  public vs3<xl1> xl1Provider;
  public vs3<wn1> wn1Provider;
  public vs3<wr1<cl1>> cl1ListenerProvider;
  public vs3<bz2> bz2Provider;
  public vs3<ry2> ry2Provider;
  public vs3<sz2> sz2Provider;
  public vs3<View> viewProvider;
  public vs3<vc1> vc1Provider;
  public vs3<wr1<cl1>> cl1ListenerProvider2;
  public vs3<q42> q42Provider;
  public vs3<x92> x92Provider;
  public vs3<wr1<vl1>> vl1ListenerProvider;
  public vs3<wr1<vl1>> vl1ListenerProvider2;
  public vs3<wr1<ln1>> ln1ListenerProvider;
  public vs3<Set<wr1<ln1>>> ln1SetProvider;
  public vs3<gn1> gn1Provider;
  public vs3<wr1<vl1>> vl1ListenerProvider3;
  public vs3<wr1<vl1>> vl1ListenerProvider4;
  public vs3<Set<wr1<vl1>>> vl1SetProvider;
  public vs3<Set<wr1<vl1>>> vl1SetProvider2;
  public vs3<ul1> ul1Provider;
  public vs3<bk1> bk1Provider;
  public vs3<Set<wr1<cl1>>> cl1SetProvider;
  public vs3<f01> f01Provider;
  public vs3<View> viewProvider2;
  public vs3<mu1> mu1Provider;
  public vs3<wr1<cl1>> cl1ListenerProvider3;
  public vs3<Set<wr1<cl1>>> cl1SetProvider2;
  public vs3<dm1> dm1Provider;
  public vs3<wr1<aa4>> aa4ListenerProvider;
  public vs3<wr1<aa4>> aa4ListenerProvider2;
  public vs3<wr1<aa4>> aa4ListenerProvider3;
  public vs3<Set<wr1<aa4>>> aa4SetProvider;
  public vs3<bl1> bl1Provider;
  public vs3<es1> es1Provider;
  public vs3<wr1<bs1>> bs1ListenerProvider;
  public vs3<Set<wr1<bs1>>> bs1SetProvider;
  public vs3<as1> as1Provider;
  public vs3<wr1<tm1>> tm1ListenerProvider;
  public vs3<wr1<tm1>> tm1ListenerProvider2;
  public vs3<iu1> iu1Provider;
  public vs3<wr1<tm1>> tm1ListenerProvider3;
  public vs3<wr1<tm1>> tm1ListenerProvider4;
  public vs3<Set<wr1<tm1>>> tm1SetProvider;
  public vs3<om1> om1Provider;
  public vs3<ai1> ai1Provider;
  public vs3<wr1<h10>> h10ListenerProvider;
  public vs3<wr1<h10>> h10ListenerProvider2;
  public vs3<Set<wr1<h10>>> h10SetProvider;
  public vs3<wr1<h10>> h10ListenerProvider3;
  public vs3<Set<wr1<h10>>> h10SetProvider2;
  public vs3<bn1> bn1Provider;
  public vs3<Set<wr1<nz.a>>> nzSetProvider;
  public vs3<ls1> ls1Provider;
  public vs3<wr1<kp1>> kp1ListenerProvider;
  public vs3<Set<wr1<kp1>>> kp1SetProvider;
  public vs3<Set<wr1<kp1>>> kp1SetProvider2;
  public vs3<gp1> gp1Provider;
  public vs3<wr1<rl1>> rl1ListenerProvider;
  public vs3<wr1<rl1>> rl1ListenerProvider2;
  public vs3<Set<wr1<rl1>>> rl1SetProvider;
  public vs3<Set<wr1<rl1>>> rl1SetProvider2;
  public vs3<ol1> ol1Provider;
  public vs3<wr1<gl1>> gl1ListenerProvider;
  public vs3<Set<wr1<gl1>>> gl1SetProvider;
  public vs3<jl1> jl1Provider;
  public vs3<ku1> ku1Provider;
  public vs3<Set<wr1<pr1>>> pr1SetProvider;
  public vs3<Set<wr1<pr1>>> pr1SetProvider2;
  public vs3<sr1> sr1Provider;
  public vs3<wt1> wt1Provider;
  public final v22 v22Helper = new v22();
  public final zk1 zk1Helper;
  public vs3<Set<wr1<h54>>> h54SetProvider;
  public vs3<Set<wr1<h54>>> h54SetProvider2;
  public vs3<vr1> vr1Provider;
  public vs3<b01> b01Provider;
  public vs3<q40> q40Provider;
  public vs3<wr1<hp1>> hp1ListenerProvider;
  public vs3<Set<wr1<hp1>>> hp1SetProvider;
  public vs3<cp1> cp1Provider;
  public vs3<f22> f22Provider;

  public AppComponent(
      cb1 component,
      xh1 clientContext,
      ys1 lifecycleSource) {
    this.component = component;
    this.clientContext = clientContext;
    this.lifecycleSource = lifecycleSource;
    this.bj1Helper = new bj1();
    this.zk1Helper = new zk1();

    initialize(component, clientContext, lifecycleSource);
  }

  /**
   * The extra parameter is unused. It only selects this overload, which delegates.
   */
  public AppComponent(
      cb1 component,
      xh1 clientContext,
      ys1 lifecycleSource,
      fa1 __) {
    this(component, clientContext, lifecycleSource);
  }

  private void initialize(
      final cb1 component, final xh1 clientContext, final ys1 lifecycleSource) {
    // qy2Provider feeds many later factories, so it must be assigned first.
    this.qy2Provider = wh1.a(clientContext);
    this.injectedProvider = js3.a(hk1.a(cb1.v(component), qy2Provider, ca1.K(component.p2)));
    this.wr1ListProvider = js3.a(tj1.a(dj1Helper, injectedProvider));
    this.wq0Provider = js3.a(od1.a(ca1.L(component.p2)));
    this.jsonProvider = js3.a(xd1.a(qy2Provider));
    this.e54Provider = js3.a(pd1.a(
        qy2Provider,
        ca1.k0(component.p2),
        jsonProvider,
        bu1.a()
    ));
    this.hd1Provider = js3.a(gd1.a(cb1.w(component), e54Provider));
    this.zc1Provider = js3.a(nd1.a(e54Provider, wq0Provider, (vs3) h23.a()));
    this.jd1Provider =
        js3.a(kd1.a(
            wq0Provider,
            hd1Provider,
            ca1.E(component.p2),
            zc1Provider,
            ca1.p0(component.p2)
        ));
    this.yl1SetProvider = js3.a(rd1.a(jd1Provider, (vs3) j23.a(), jsonProvider));
    this.j71Provider = tt1.a(lifecycleSource);
    this.t22Provider = w22.a(j71Provider);
    this.yl1ListenerProvider = y22.a(v22Helper, t22Provider);
    // The two arguments equal the number of a() and b() calls that follow: here 2 and 3. a()
    // receives single-entry providers, b() receives Set providers. Change the counts when adding
    // contributions.
    ts3 builder = qs3.a(2, 3);
    builder.b(cb1.y(component));
    builder.b(cb1.x(component));
    builder.a(wr1ListProvider);
    builder.b(yl1SetProvider);
    builder.a(yl1ListenerProvider);
    this.yl1SetProvider2 = builder.c();
    this.xl1Provider = js3.a(em1.a(yl1SetProvider2));
    this.wn1Provider = js3.a(ap1.a());
    this.cl1ListenerProvider = js3.a(fj1.a(wn1Provider, ca1.E(component.p2)));
    this.bz2Provider = bi1.a(clientContext);
    this.ry2Provider = yh1.a(clientContext);
    this.sz2Provider = js3.a(rz2.a(ca1.M(component.p2), ca1.a0(component.p2), qy2Provider, ry2Provider));
    this.viewProvider = qt1.a(lifecycleSource);
    this.vc1Provider = js3.a(ad1.a(
            cb1.w(component),
            ((vs3) j23.a()),
            ca1.B(component.p2),
            bz2Provider,
            qy2Provider,
            cb1.z(component),
            sz2Provider,
            viewProvider,
            ca1.q0(component.p2),
            cb1.A(component),
            ca1.N(component.p2)
    ));
    this.cl1ListenerProvider2 = yi1.a(vc1Provider, ((vs3) j23.a()));
    this.q42Provider = js3.a(t42.a(
            cb1.w(component),
            ca1.s0(component.p2),
            ca1.C(component.p2),
            bz2Provider,
            qy2Provider,
            ca1.M(component.p2)
    ));
    this.x92Provider = js3.a(aa2.a(
            cb1.w(component),
            ca1.s0(component.p2),
            bz2Provider,
            qy2Provider,
            ca1.M(component.p2),
            ca1.m0(component.p2),
            cb1.B(component)
    ));
    this.vl1ListenerProvider = js3.a(qj1.a(q42Provider, ((vs3) j23.a()), x92Provider));
    this.vl1ListenerProvider2 = js3.a(lj1.a(wn1Provider, ca1.E(component.p2)));
    this.ln1ListenerProvider = js3.a(pj1.a(wn1Provider, ca1.E(component.p2)));
    // Same rule: one a() call and one b() call.
    ts3 builder0 = qs3.a(1, 1);
    builder0.b(cb1.C(component));
    builder0.a(ln1ListenerProvider);
    this.ln1SetProvider = builder0.c();
    this.gn1Provider = js3.a(in1.a(ln1SetProvider, qy2Provider));
    this.vl1ListenerProvider3 = ci1.a(gn1Provider, ((vs3) j23.a()));
    this.vl1ListenerProvider4 = aj1.a(vc1Provider, ((vs3) j23.a()));
    this.vl1SetProvider = js3.a(md1.a(jd1Provider, ((vs3) j23.a()), jsonProvider));
    // 6 a() calls and 3 b() calls follow.
    ts3 builder1 = qs3.a(6, 3);
    builder1.a(cb1.G(component));
    builder1.a(cb1.F(component));
    builder1.b(cb1.E(component));
    builder1.b(cb1.D(component));
    builder1.a(vl1ListenerProvider);
    builder1.a(vl1ListenerProvider2);
    builder1.a(vl1ListenerProvider3);
    builder1.a(vl1ListenerProvider4);
    builder1.b(vl1SetProvider);
    this.vl1SetProvider2 = builder1.c();
    this.ul1Provider = js3.a(wl1.a(vl1SetProvider2));
    this.bk1Provider =
        js3.a(ck1.a(ul1Provider, qy2Provider, ca1.B(component.p2), ((vs3) j23.a())));
    this.cl1SetProvider = lt1.a(lifecycleSource, bk1Provider);
    this.f01Provider = kt1.a(lifecycleSource, cb1.w(component), cb1.H(component));
    this.viewProvider2 = ct1.a(lifecycleSource);
    this.mu1Provider =
        js3.a(lu1.a(f01Provider, cb1.w(component), ca1.f0(component.p2), viewProvider2, zt1.a()));
    this.cl1ListenerProvider3 =
        mt1.a(lifecycleSource, mu1Provider, ((vs3) j23.a()));
    // 5 a() calls and 3 b() calls follow.
    ts3 builder2 = qs3.a(5, 3);
    builder2.a(cb1.L(component));
    builder2.b(cb1.K(component));
    builder2.b(cb1.J(component));
    builder2.a(cb1.I(component));
    builder2.a(cl1ListenerProvider);
    builder2.a(cl1ListenerProvider2);
    builder2.b(cl1SetProvider);
    builder2.a(cl1ListenerProvider3);
    this.cl1SetProvider2 = builder2.c();
    this.dm1Provider = js3.a(nm1.a(cl1SetProvider2));
    this.aa4ListenerProvider = js3.a(rj1.a(q42Provider, ((vs3) j23.a()), x92Provider));
    this.aa4ListenerProvider2 = js3.a(gj1.a(wn1Provider, ca1.E(component.p2)));
    this.aa4ListenerProvider3 = vi1.a(vc1Provider, ((vs3) j23.a()));
    // 5 a() calls and 2 b() calls follow.
    ts3 builder3 = qs3.a(5, 2);
    builder3.a(cb1.P(component));
    builder3.a(cb1.O(component));
    builder3.b(cb1.N(component));
    builder3.b(cb1.M(component));
    builder3.a(aa4ListenerProvider);
    builder3.a(aa4ListenerProvider2);
    builder3.a(aa4ListenerProvider3);
    this.aa4SetProvider = builder3.c();
    this.bl1Provider = js3.a(dl1.a(aa4SetProvider));
    this.es1Provider = js3.a(ds1.a(qy2Provider, ca1.a0(component.p2)));
    this.bs1ListenerProvider = wi1.a(es1Provider, ((vs3) j23.a()));
    ts3 builder4 = qs3.a(1, 1);
    builder4.b(cb1.Q(component));
    builder4.a(bs1ListenerProvider);
    this.bs1SetProvider = builder4.c();
    this.as1Provider = js3.a(cs1.a(bs1SetProvider));
    this.tm1ListenerProvider = js3.a(sj1.a(dj1Helper, injectedProvider));
    this.tm1ListenerProvider2 = zi1.b(vc1Provider, ((vs3) j23.a()));
    this.iu1Provider = js3.a(hu1.a(
            cb1.w(component),
            j71Provider,
            qy2Provider,
            ca1.k0(component.p2),
            zt1.a()
    ));
    this.tm1ListenerProvider3 =
        gt1.a(lifecycleSource, iu1Provider);
    this.tm1ListenerProvider4 =
        et1.a(lifecycleSource, cb1.v(component), ca1.k0(component.p2), qy2Provider, cb1.H(component));
    // 8 a() calls and 3 b() calls follow.
    ts3 builder5 = qs3.a(8, 3);
    builder5.a(cb1.i(component));
    builder5.a(cb1.h(component));
    builder5.a(cb1.g(component));
    builder5.b(cb1.f(component));
    builder5.b(cb1.e(component));
    builder5.b(cb1.S(component));
    builder5.a(cb1.R(component));
    builder5.a(tm1ListenerProvider);
    builder5.a(tm1ListenerProvider2);
    builder5.a(tm1ListenerProvider3);
    builder5.a(tm1ListenerProvider4);
    this.tm1SetProvider = builder5.c();
    this.om1Provider = js3.a(qm1.a(tm1SetProvider));
    this.ai1Provider = js3.a(di1.a(dm1Provider));
    this.h10ListenerProvider = mj1.a(dj1Helper, ai1Provider);
    this.h10ListenerProvider2 = js3.a(nj1.a(wn1Provider, ca1.E(component.p2)));
    this.h10SetProvider = js3.a(td1.a(jd1Provider, ((vs3) j23.a()), jsonProvider));
    this.h10ListenerProvider3 =
        jt1.a(lifecycleSource, iu1Provider);
    // 3 a() calls and 2 b() calls follow, interleaved. The counts still match.
    ts3 builder6 = qs3.a(3, 2);
    builder6.b(cb1.j(component));
    builder6.a(h10ListenerProvider);
    builder6.a(h10ListenerProvider2);
    builder6.b(h10SetProvider);
    builder6.a(h10ListenerProvider3);
    this.h10SetProvider2 = builder6.c();
    this.bn1Provider = js3.a(hn1.a(h10SetProvider2));
    // No a() calls; only the component's set is contributed.
    ts3 builder7 = qs3.a(0, 1);
    builder7.b(cb1.k(component));
    this.nzSetProvider = builder7.c();
    this.ls1Provider = js3.a(us1.a(nzSetProvider));
    this.kp1ListenerProvider = js3.a(oj1.a(q42Provider, ((vs3) j23.a()), x92Provider));
    this.kp1SetProvider = ft1.a(lifecycleSource, bk1Provider);
    ts3 builder8 = qs3.a(1, 1);
    builder8.a(kp1ListenerProvider);
    builder8.b(kp1SetProvider);
    this.kp1SetProvider2 = builder8.c();
    this.gp1Provider = js3.a(lp1.a(kp1SetProvider2));
    this.rl1ListenerProvider = js3.a(hj1.a(wn1Provider, ca1.E(component.p2)));
    this.rl1ListenerProvider2 = xi1.a(vc1Provider, ((vs3) j23.a()));
    this.rl1SetProvider = dt1.a(lifecycleSource, bk1Provider);
    ts3 builder9 = qs3.a(2, 2);
    builder9.b(cb1.p(component));
    builder9.a(rl1ListenerProvider);
    builder9.a(rl1ListenerProvider2);
    builder9.b(rl1SetProvider);
    this.rl1SetProvider2 = builder9.c();
    this.ol1Provider = pl1.a(rl1SetProvider2);
    this.gl1ListenerProvider = js3.a(ij1.a(q42Provider, ((vs3) j23.a()), x92Provider));
    // Single entry with no b() calls, hence (1, 0).
    ts3 builder10 = qs3.a(1, 0);
    builder10.a(gl1ListenerProvider);
    this.gl1SetProvider = builder10.c();
    this.jl1Provider =
        js3.a(sl1.a(ol1Provider, gl1SetProvider, ((vs3) j23.a())));
    this.ku1Provider = js3.a(ju1.a(xl1Provider));
    this.pr1SetProvider = ot1.a(ku1Provider);
    ts3 builder11 = qs3.a(0, 1);
    builder11.b(pr1SetProvider);
    this.pr1SetProvider2 = builder11.c();
    this.sr1Provider = js3.a(tr1.a(pr1SetProvider2));
    this.wt1Provider =
        js3.a(vt1.a(bn1Provider, sr1Provider));
    this.h54SetProvider = js3.a(qd1.a(jd1Provider, ((vs3) j23.a()), jsonProvider));
    ts3 builder12 = qs3.a(0, 2);
    builder12.b(cb1.q(component));
    builder12.b(h54SetProvider);
    this.h54SetProvider2 = builder12.c();
    this.vr1Provider = js3.a(xr1.a(cb1.v(component), h54SetProvider2, qy2Provider));
    this.b01Provider = js3.a(yk1.a(
            zk1Helper,
            cb1.v(component),
            ca1.k0(component.p2),
            qy2Provider,
            ca1.O(component.p2)
    ));
    this.q40Provider = js3.a(ej1.a(bj1Helper, cb1.v(component), b01Provider));
    this.hp1ListenerProvider = rt1.a(lifecycleSource, ca1.E(component.p2));
    ts3 builder13 = qs3.a(1, 1);
    builder13.b(cb1.r(component));
    builder13.a(hp1ListenerProvider);
    this.hp1SetProvider = builder13.c();
    this.cp1Provider = js3.a(ep1.a(hp1SetProvider));
    // Depends on most earlier providers, so it must stay last in initialize.
    this.f22Provider = js3.a(p22.a(
            bl1Provider,
            dm1Provider,
            cb1.s(component),
            bn1Provider,
            cb1.t(component),
            ca1.E(component.p2),
            vr1Provider,
            jd1Provider,
            q40Provider,
            xl1Provider,
            b01Provider,
            ca1.q0(component.p2),
            cp1Provider,
            ca1.M(component.p2),
            ca1.a0(component.p2),
            ca1.C(component.p2),
            ca1.m0(component.p2)
    ));
  }

  @Override
  public final xl1 a() {
    return xl1Provider.get();
  }

  @Override
  public final dm1 b() {
    return dm1Provider.get();
  }

  @Override
  public final bl1 c() {
    return bl1Provider.get();
  }

  @Override
  public final ul1 d() {
    return ul1Provider.get();
  }

  @Override
  public final as1 e() {
    return as1Provider.get();
  }

  /**
   * Builds a new ih2 on every call. g() passes the same nine values to ch2, so the two argument
   * lists change together.
   */
  @Override
  public final ih2 f() {
    return new ih2(bl1Provider.get(), ul1Provider.get(), dm1Provider.get(), om1Provider.get(),
        (np1) cb1.t(component).get(), bn1Provider.get(), ls1Provider.get(), gp1Provider.get(),
        jl1Provider.get());
  }

  @Override
  public final ch2 g() {
    return new ch2(bl1Provider.get(), ul1Provider.get(), dm1Provider.get(), om1Provider.get(),
        (np1) cb1.t(component).get(), bn1Provider.get(), ls1Provider.get(), gp1Provider.get(),
        jl1Provider.get());
  }

  @Override
  public final f22 h() {
    return f22Provider.get();
  }

  @Override
  public final wt1 i() {
    return wt1Provider.get();
  }

  /**
   * Values not held in provider fields, such as xk1, fh1 and kr1, are built anew on each call.
   */
  @Override
  public final xs1 j() {
    final bz2 bz2Value = bi1.b(clientContext);
    final qy2 qy2Value = wh1.b(clientContext);
    final xl1 xl1Value = xl1Provider.get();
    final om1 om1Value = om1Provider.get();
    final bw2 bw2Value = cb1.u(component).n();
    // wh1.b is called again here for xk1, separately from the value given to fh1.
    final qy2 qy2Second = wh1.b(clientContext);
    final String identifier = zh1.b(clientContext);
    final jc2 jc2Value = (jc2) cb1.d(component).get();
    final xk1 xk1Value = new xk1(qy2Second, identifier, jc2Value);
    final wn1 wn1Value = wn1Provider.get();
    final fh1 fh1Value = new fh1(bz2Value, qy2Value, xl1Value, om1Value, bw2Value, xk1Value, wn1Value);
    final Context context = (Context) cb1.v(component).get();
    final j71 j71Value = lifecycleSource.a();
    // Sized for the two entries added next.
    final l93 builder = i93.H(2);
    builder.c(pt1.a(lifecycleSource, bk1Provider.get()));
    builder.b(nt1.a(lifecycleSource, mu1Provider.get()));
    final i93 list = builder.f();
    final kr1 kr1Value = new kr1(list);
    final ai1 ai1Value = ai1Provider.get();
    final q53 q53Value = (q53) ca1.S(component.p2).get();
    final jl1 jl1Value = jl1Provider.get();

    return st1.a(fh1Value, context, j71Value, kr1Value, ht1.a(lifecycleSource), ai1Value, q53Value, jl1Value);
  }

  @Override
  public final bn1 k() {
    return bn1Provider.get();
  }
}
