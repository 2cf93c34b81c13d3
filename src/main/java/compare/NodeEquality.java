package compare;

import a.a.a.a.e;
import a.a.a.a.g;
import a.a.a.a.h;
import a.a.a.a.i;
import a.a.a.a.j;
import a.a.a.a.k;
import a.a.a.a.l;
import a.a.a.a.m;
import a.a.a.a.n;
import a.a.a.a.p;
import a.a.a.a.q;
import a.a.a.b.aa;
import a.a.a.b.ab;
import a.a.a.b.ac;
import a.a.a.b.ad;
import a.a.a.b.ae;
import a.a.a.b.af;
import a.a.a.b.ag;
import a.a.a.b.ah;
import a.a.a.b.ai;
import a.a.a.b.o;
import a.a.a.b.r;
import a.a.a.b.t;
import a.a.a.b.u;
import a.a.a.b.v;
import a.a.a.b.w;
import a.a.a.b.x;
import a.a.a.b.y;
import a.a.a.b.z;
import a.a.a.c.s;
import a.a.a.c_2;
import a.a.a.d_2;
import compare.c;
import a.a.a.e_2;
import a.a.a.f;

import java.util.List;

/**
 * This is a structural equality visitor. Each visit method receives the first node as its
 * parameter and the second node as data, and returns Boolean.TRUE or Boolean.FALSE. Within each
 * method, fields are checked in the order written and the first mismatch returns immediately.
 * Cheap direct comparisons are generally placed before recursive ones, so reordering affects cost
 * but not the result.
 */
public final class NodeEquality implements c {
    /**
     * The visitor holds no fields, so a single shared instance serves every call to equal. The
     * private constructor keeps it the only one.
     */
    private static final NodeEquality INSTANCE = new NodeEquality();

    @Override
    public final Object visit(a.a.a.a.a_2 expr, Object data) {
        // The cast relies on equalNodes having already confirmed that data has the same runtime
        // class as expr. Calling this method directly with another type throws ClassCastException.
        a.a.a.a.a_2 o = (a.a.a.a.a_2) data;
        // This comparison uses != directly instead of equalValues. For a reference-typed result,
        // only the identical instance passes.
        if (expr.k() != o.k()) {
            return Boolean.FALSE;
        } else if (!equalValues(expr.l(), o.l())) {
            return Boolean.FALSE;
        } else if (!equalValues(expr.i(), o.i())) {
            return Boolean.FALSE;
        } else if (!equalValues(expr.j(), o.j())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    @Override
    public final Object visit(a.a.a.a.b_2 patt, Object data) {
        a.a.a.a.b_2 o = (a.a.a.a.b_2) data;
        if (patt.b() != o.b()) {
            return Boolean.FALSE;
        } else if (!equalValues(patt.c(), o.c())) {
            return Boolean.FALSE;
        } else if (!equalValues(patt.i(), o.i())) {
            // Child nodes are compared with equalNodes, which recurses through the visitor. Fields
            // above are compared as plain values with equals.
            return Boolean.FALSE;
        } else if (!equalNodes(patt.a(), o.a())) {
            return Boolean.FALSE;
        } else if (!equalNodes(patt.d(), o.d())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    @Override
    public final Object visit(a.a.a.a.d expr, Object data) {
        a.a.a.a.d o = (a.a.a.a.d) data;
        if (expr.k() != o.k()) {
            return Boolean.FALSE;
        } else if (expr.d() != o.d()) {
            return Boolean.FALSE;
        } else if (!equalValues(expr.l(), o.l())) {
            return Boolean.FALSE;
        } else if (!equalValues(expr.i(), o.i())) {
            return Boolean.FALSE;
        } else if (!equalValues(expr.c(), o.c())) {
            return Boolean.FALSE;
        } else if (!equalValues(expr.a(), o.a())) {
            return Boolean.FALSE;
        } else if (!equalValues(expr.b(), o.b())) {
            return Boolean.FALSE;
        } else if (!equalValues(expr.j(), o.j())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    @Override
    public final Object visit(e expr, Object data) {
        e o = (e) data;
        if (expr.b() != o.b()) {
            return Boolean.FALSE;
        } else if (!equalValues(expr.c(), o.c())) {
            return Boolean.FALSE;
        } else if (!equalValues(expr.i(), o.i())) {
            return Boolean.FALSE;
        } else if (!equalNodes(expr.a(), o.a())) {
            return Boolean.FALSE;
        } else if (!equalValues(expr.d(), o.d())) {
            return Boolean.FALSE;
        } else if (!equalValues(expr.j(), o.j())) {
            return Boolean.FALSE;
        } else if (!equalValues(expr.k(), o.k())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    /**
     * Any two instances of this type compare equal once their classes match. None of their
     * contents take part, so changes inside such nodes are invisible to this comparison.
     */
    @Override
    public final Object visit(a.a.a.a.f decl, Object data) {
        return Boolean.TRUE;
    }

    /**
     * This is unconditionally equal, like the visit above. Adding a field that should distinguish
     * instances requires a check here.
     */
    @Override
    public final Object visit(g decl, Object data) {
        return Boolean.TRUE;
    }

    @Override
    public final Object visit(h stmt, Object data) {
        h o = (h) data;
        if (!equalValues(stmt.c(), o.c())) {
            return Boolean.FALSE;
        } else if (!equalValues(stmt.i(), o.i())) {
            return Boolean.FALSE;
        } else if (!equalValues(stmt.a(), o.a())) {
            return Boolean.FALSE;
        } else if (!equalValues(stmt.b(), o.b())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    @Override
    public final Object visit(i stmt, Object data) {
        i o = (i) data;
        if (stmt.k() != o.k()) {
            return Boolean.FALSE;
        } else if (!equalValues(stmt.l(), o.l())) {
            return Boolean.FALSE;
        } else if (!equalValues(stmt.i(), o.i())) {
            return Boolean.FALSE;
        } else if (!equalValues(stmt.b(), o.b())) {
            return Boolean.FALSE;
        } else if (!equalValues(stmt.a(), o.a())) {
            return Boolean.FALSE;
        } else if (!equalValues(stmt.j(), o.j())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    @Override
    public final Object visit(j proc, Object data) {
        j o = (j) data;
        if (proc.a() != o.a()) {
            return Boolean.FALSE;
        } else if (!equalValues(proc.i(), o.i())) {
            return Boolean.FALSE;
        } else if (!equalNodes(proc.b(), o.b())) {
            return Boolean.FALSE;
        } else if (!equalValues(proc.c(), o.c())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    @Override
    public final Object visit(k ty, Object data) {
        k o = (k) data;
        if (!equalNodes(ty.a(), o.a())) {
            return Boolean.FALSE;
        } else if (!equalValues(ty.i(), o.i())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    /**
     * Only a single field decides equality for this type. Any other state it carries is ignored.
     */
    @Override
    public final Object visit(l use, Object data) {
        l o = (l) data;
        if (!equalValues(use.a(), o.a())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    @Override
    public final Object visit(m decl, Object data) {
        m o = (m) data;
        if (decl.c() != o.c()) {
            return Boolean.FALSE;
        } else if (decl.a() != o.a()) {
            return Boolean.FALSE;
        } else if (!equalValues(decl.d(), o.d())) {
            return Boolean.FALSE;
        } else if (!equalNodes(decl.l(), o.l())) {
            return Boolean.FALSE;
        } else if (!equalValues(decl.i(), o.i())) {
            return Boolean.FALSE;
        } else if (!equalNodes(decl.b(), o.b())) {
            return Boolean.FALSE;
        } else if (!equalValues(decl.j(), o.j())) {
            return Boolean.FALSE;
        } else if (!equalValues(decl.k(), o.k())) {
            return Boolean.FALSE;
        } else if (!equalValues(decl.m(), o.m())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    @Override
    public final Object visit(n ext, Object data) {
        n o = (n) data;
        if (ext.c() != o.c()) {
            return Boolean.FALSE;
        } else if (!equalNodes(ext.b(), o.b())) {
            return Boolean.FALSE;
        } else if (!equalNodes(ext.d(), o.d())) {
            return Boolean.FALSE;
        } else if (!equalValues(ext.a(), o.a())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    @Override
    public final Object visit(a.a.a.a.p decl, Object data) {
        a.a.a.a.p o = (a.a.a.a.p) data;
        if (!equalNodes(decl.a(), o.a())) {
            return Boolean.FALSE;
        } else if (!equalNodes(decl.b(), o.b())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    @Override
    public final Object visit(q stmt, Object data) {
        q o = (q) data;
        if (stmt.a() != o.a()) {
            return Boolean.FALSE;
        } else if (!equalValues(stmt.b(), o.b())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    @Override
    public final Object visit(a.a.a.a_2 decl, Object data) {
        a.a.a.a_2 o = (a.a.a.a_2) data;
        if (!equalValues(decl.a(), o.a())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    /**
     * This is unconditionally equal. The class match in equalNodes is the only thing compared.
     */
    @Override
    public final Object visit(a.a.a.b.aa decl, Object data) {
        return Boolean.TRUE;
    }

    @Override
    public final Object visit(ab decl, Object data) {
        ab o = (ab) data;
        if (!equalNodes(decl.c(), o.c())) {
            return Boolean.FALSE;
        } else if (!equalNodes(decl.d(), o.d())) {
            return Boolean.FALSE;
        } else if (!equalValues(decl.a(), o.a())) {
            return Boolean.FALSE;
        } else if (!equalValues(decl.b(), o.b())) {
            return Boolean.FALSE;
        } else if (!equalValues(decl.h(), o.h())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    @Override
    public final Object visit(ac use, Object data) {
        ac o = (ac) data;
        if (!equalNodes(use.b(), o.b())) {
            return Boolean.FALSE;
        } else if (!equalValues(use.a(), o.a())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    @Override
    public final Object visit(ad ty, Object data) {
        ad o = (ad) data;
        if (!equalNodes(ty.a(), o.a())) {
            return Boolean.FALSE;
        } else if (!equalNodes(ty.b(), o.b())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    @Override
    public final Object visit(ae stmt, Object data) {
        ae o = (ae) data;
        if (!equalValues(stmt.b(), o.b())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    @Override
    public final Object visit(af stmt, Object data) {
        af o = (af) data;
        if (!equalNodes(stmt.a(), o.a())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    @Override
    public final Object visit(ag stmt, Object data) {
        ag o = (ag) data;
        if (!equalNodes(stmt.a(), o.a())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    @Override
    public final Object visit(ah patt, Object data) {
        ah o = (ah) data;
        if (patt.b() != o.b()) {
            return Boolean.FALSE;
        } else if (!equalNodes(patt.a(), o.a())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    @Override
    public final Object visit(ai patt, Object data) {
        ai o = (ai) data;
        if (patt.b() != o.b()) {
            return Boolean.FALSE;
        } else if (!equalValues(patt.a(), o.a())) {
            return Boolean.FALSE;
        } else if (!equalNodes(patt.c(), o.c())) {
            return Boolean.FALSE;
        } else if (!equalValues(patt.d(), o.d())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    @Override
    public final Object visit(a.a.a.b.b_2 patt, Object data) {
        a.a.a.b.b_2 o = (a.a.a.b.b_2) data;
        if (!equalNodes(patt.b(), o.b())) {
            return Boolean.FALSE;
        } else if (!equalNodes(patt.a(), o.a())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    @Override
    public final Object visit(a.a.a.b.c expr, Object data) {
        a.a.a.b.c o = (a.a.a.b.c) data;
        if (expr.a() != o.a()) {
            return Boolean.FALSE;
        } else if (!equalNodes(expr.d(), o.d())) {
            return Boolean.FALSE;
        } else if (!equalNodes(expr.c(), o.c())) {
            return Boolean.FALSE;
        } else if (!equalValues(expr.b(), o.b())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    @Override
    public final Object visit(a.a.a.b.d patt, Object data) {
        a.a.a.b.d o = (a.a.a.b.d) data;
        if (!equalValues(patt.a(), o.a())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    @Override
    public final Object visit(a.a.a.b.e patt, Object data) {
        a.a.a.b.e o = (a.a.a.b.e) data;
        if (patt.a() != o.a()) {
            return Boolean.FALSE;
        } else if (!equalNodes(patt.b(), o.b())) {
            return Boolean.FALSE;
        } else if (!equalNodes(patt.c(), o.c())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    @Override
    public final Object visit(a.a.a.b.f patt, Object data) {
        a.a.a.b.f o = (a.a.a.b.f) data;
        if (patt.b() != o.b()) {
            return Boolean.FALSE;
        } else if (!equalNodes(patt.a(), o.a())) {
            return Boolean.FALSE;
        } else if (!equalNodes(patt.c(), o.c())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    @Override
    public final Object visit(a.a.a.b.g expr, Object data) {
        a.a.a.b.g o = (a.a.a.b.g) data;
        if (expr.a() != o.a()) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    @Override
    public final Object visit(a.a.a.b.h patt, Object data) {
        a.a.a.b.h o = (a.a.a.b.h) data;
        if (!equalNodes(patt.b(), o.b())) {
            return Boolean.FALSE;
        } else if (!equalNodes(patt.a(), o.a())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    @Override
    public final Object visit(a.a.a.b.i expr, Object data) {
        a.a.a.b.i o = (a.a.a.b.i) data;
        if (!equalValues(expr.b(), o.b())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    @Override
    public final Object visit(a.a.a.b.j expr, Object data) {
        a.a.a.b.j o = (a.a.a.b.j) data;
        if (!equalNodes(expr.a(), o.a())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    @Override
    public final Object visit(a.a.a.b.k expr, Object data) {
        a.a.a.b.k o = (a.a.a.b.k) data;
        if (!equalNodes(expr.a(), o.a())) {
            return Boolean.FALSE;
        } else if (!equalNodes(expr.c(), o.c())) {
            return Boolean.FALSE;
        } else if (!equalNodes(expr.b(), o.b())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    @Override
    public final Object visit(a.a.a.b.l patt, Object data) {
        a.a.a.b.l o = (a.a.a.b.l) data;
        if (!equalValues(patt.b(), o.b())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    @Override
    public final Object visit(a.a.a.b.m patt, Object data) {
        a.a.a.b.m o = (a.a.a.b.m) data;
        if (!equalNodes(patt.a(), o.a())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    /**
     * The local variable is named other because o is already taken by the type name in this scope.
     */
    @Override
    public final Object visit(o expr, Object data) {
        o other = (o) data;
        if (!equalNodes(expr.b(), other.b())) {
            return Boolean.FALSE;
        } else if (!equalValues(expr.a(), other.a())) {
            return Boolean.FALSE;
        } else if (!equalValues(expr.c(), other.c())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    @Override
    public final Object visit(a.a.a.b.p expr, Object data) {
        a.a.a.b.p o = (a.a.a.b.p) data;
        if (!equalNodes(expr.a(), o.a())) {
            return Boolean.FALSE;
        } else if (!equalNodes(expr.b(), o.b())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    @Override
    public final Object visit(a.a.a.b.q expr, Object data) {
        a.a.a.b.q o = (a.a.a.b.q) data;
        if (!equalValues(expr.b(), o.b())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    @Override
    public final Object visit(r pat1, Object data) {
        r o = (r) data;
        if (!equalValues(pat1.b(), o.b())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    @Override
    public final Object visit(t pat1, Object data) {
        t o = (t) data;
        if (!equalValues(pat1.b(), o.b())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    @Override
    public final Object visit(u pat1, Object data) {
        u o = (u) data;
        if (!equalValues(pat1.b(), o.b())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    @Override
    public final Object visit(v pat1, Object data) {
        v o = (v) data;
        if (!equalNodes(pat1.a(), o.a())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    @Override
    public final Object visit(w pat1, Object data) {
        w o = (w) data;
        if (!equalValues(pat1.a(), o.a())) {
            return Boolean.FALSE;
        } else if (!equalNodes(pat1.b(), o.b())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    @Override
    public final Object visit(x pat1, Object data) {
        x o = (x) data;
        if (!equalNodes(pat1.c(), o.c())) {
            return Boolean.FALSE;
        } else if (!equalValues(pat1.b(), o.b())) {
            return Boolean.FALSE;
        } else if (!equalValues(pat1.a(), o.a())) {
            return Boolean.FALSE;
        } else if (!equalValues(pat1.d(), o.d())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    @Override
    public final Object visit(y term, Object data) {
        y o = (y) data;
        if (!equalValues(term.a(), o.a())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    @Override
    public final Object visit(z patt, Object data) {
        z o = (z) data;
        if (!equalNodes(patt.a(), o.a())) {
            return Boolean.FALSE;
        } else if (!equalValues(patt.b(), o.b())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    @Override
    public final Object visit(a.a.a.c.a_2 expr, Object data) {
        a.a.a.c.a_2 o = (a.a.a.c.a_2) data;
        if (!equalNodes(expr.a(), o.a())) {
            return Boolean.FALSE;
        } else if (!equalNodes(expr.b(), o.b())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    @Override
    public final Object visit(a.a.a.c.b_2 expr, Object data) {
        a.a.a.c.b_2 o = (a.a.a.c.b_2) data;
        if (!equalValues(expr.a(), o.a())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    @Override
    public final Object visit(a.a.a.c.c expr, Object data) {
        a.a.a.c.c o = (a.a.a.c.c) data;
        if (!equalValues(expr.a(), o.a())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    @Override
    public final Object visit(a.a.a.c.d expr, Object data) {
        a.a.a.c.d o = (a.a.a.c.d) data;
        if (!equalNodes(expr.b(), o.b())) {
            return Boolean.FALSE;
        } else if (!equalNodes(expr.a(), o.a())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    @Override
    public final Object visit(a.a.a.c.e expr, Object data) {
        a.a.a.c.e o = (a.a.a.c.e) data;
        if (!equalValues(expr.a(), o.a())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    @Override
    public final Object visit(a.a.a.c.f expr, Object data) {
        a.a.a.c.f o = (a.a.a.c.f) data;
        if (!equalNodes(expr.a(), o.a())) {
            return Boolean.FALSE;
        } else if (!equalNodes(expr.b(), o.b())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    /**
     * This is unconditionally equal for same-class instances. Contents are not inspected.
     */
    @Override
    public final Object visit(a.a.a.c.g patt, Object data) {
        return Boolean.TRUE;
    }

    @Override
    public final Object visit(a.a.a.c.h expr, Object data) {
        a.a.a.c.h o = (a.a.a.c.h) data;
        if (!equalNodes(expr.b(), o.b())) {
            return Boolean.FALSE;
        } else if (!equalValues(expr.a(), o.a())) {
            return Boolean.FALSE;
        } else if (!equalValues(expr.c(), o.c())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    @Override
    public final Object visit(a.a.a.c.i term, Object data) {
        a.a.a.c.i o = (a.a.a.c.i) data;
        if (!equalNodes(term.a(), o.a())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    @Override
    public final Object visit(a.a.a.c.j expr, Object data) {
        a.a.a.c.j o = (a.a.a.c.j) data;
        if (!equalValues(expr.c(), o.c())) {
            return Boolean.FALSE;
        } else if (!equalNodes(expr.b(), o.b())) {
            return Boolean.FALSE;
        } else if (!equalValues(expr.d(), o.d())) {
            return Boolean.FALSE;
        } else if (!equalNodes(expr.a(), o.a())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    @Override
    public final Object visit(a.a.a.c.k patt, Object data) {
        a.a.a.c.k o = (a.a.a.c.k) data;
        if (!equalNodes(patt.c(), o.c())) {
            return Boolean.FALSE;
        } else if (!equalNodes(patt.b(), o.b())) {
            return Boolean.FALSE;
        } else if (!equalNodes(patt.a(), o.a())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    @Override
    public final Object visit(a.a.a.c.l patt, Object data) {
        a.a.a.c.l o = (a.a.a.c.l) data;
        if (!equalNodes(patt.a(), o.a())) {
            return Boolean.FALSE;
        } else if (!equalNodes(patt.c(), o.c())) {
            return Boolean.FALSE;
        } else if (!equalNodes(patt.b(), o.b())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    @Override
    public final Object visit(a.a.a.c.m patt, Object data) {
        a.a.a.c.m o = (a.a.a.c.m) data;
        if (!equalNodes(patt.b(), o.b())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    @Override
    public final Object visit(a.a.a.c.n patt, Object data) {
        a.a.a.c.n o = (a.a.a.c.n) data;
        if (!equalNodes(patt.a(), o.a())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    @Override
    public final Object visit(a.a.a.c.p patt, Object data) {
        a.a.a.c.p o = (a.a.a.c.p) data;
        if (!equalNodes(patt.a(), o.a())) {
            return Boolean.FALSE;
        } else if (!equalValues(patt.b(), o.b())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    @Override
    public final Object visit(a.a.a.c.q pat1, Object data) {
        a.a.a.c.q o = (a.a.a.c.q) data;
        if (!equalNodes(pat1.b(), o.b())) {
            return Boolean.FALSE;
        } else if (!equalValues(pat1.a(), o.a())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    @Override
    public final Object visit(a.a.a.c.r pat1, Object data) {
        a.a.a.c.r o = (a.a.a.c.r) data;
        if (!equalNodes(pat1.b(), o.b())) {
            return Boolean.FALSE;
        } else if (!equalNodes(pat1.a(), o.a())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    @Override
    public final Object visit(s term, Object data) {
        s o = (s) data;
        if (!equalNodes(term.a(), o.a())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    @Override
    public final Object visit(a.a.a.c.t pat1, Object data) {
        a.a.a.c.t o = (a.a.a.c.t) data;
        if (!equalNodes(pat1.c(), o.c())) {
            return Boolean.FALSE;
        } else if (!equalValues(pat1.a(), o.a())) {
            return Boolean.FALSE;
        } else if (!equalNodes(pat1.b(), o.b())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    @Override
    public final Object visit(a.a.a.c.u pat1, Object data) {
        a.a.a.c.u o = (a.a.a.c.u) data;
        if (!equalNodes(pat1.a(), o.a())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    @Override
    public final Object visit(a.a.a.c.v patt, Object data) {
        a.a.a.c.v o = (a.a.a.c.v) data;
        if (!equalNodes(patt.b(), o.b())) {
            return Boolean.FALSE;
        } else if (!equalNodes(patt.a(), o.a())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    @Override
    public final Object visit(c_2 expr, Object data) {
        c_2 o = (c_2) data;
        if (!equalNodes(expr.c(), o.c())) {
            return Boolean.FALSE;
        } else if (!equalValues(expr.b(), o.b())) {
            return Boolean.FALSE;
        } else if (!equalValues(expr.d(), o.d())) {
            return Boolean.FALSE;
        } else if (!equalValues(expr.a(), o.a())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    @Override
    public final Object visit(a.a.a.d.a_2 expr, Object data) {
        a.a.a.d.a_2 o = (a.a.a.d.a_2) data;
        if (!equalValues(expr.a(), o.a())) {
            return Boolean.FALSE;
        } else if (!equalNodes(expr.b(), o.b())) {
            return Boolean.FALSE;
        } else if (!equalValues(expr.c(), o.c())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    @Override
    public final Object visit(a.a.a.d.b_2 expr, Object data) {
        a.a.a.d.b_2 o = (a.a.a.d.b_2) data;
        if (expr.a() != o.a()) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    @Override
    public final Object visit(a.a.a.d.c expr, Object data) {
        a.a.a.d.c o = (a.a.a.d.c) data;
        if (expr.a() != o.a()) {
            return Boolean.FALSE;
        } else if (!equalNodes(expr.b(), o.b())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    /**
     * This is unconditionally equal. Only the exact-class test in equalNodes can make two of these
     * differ.
     */
    @Override
    public final Object visit(a.a.a.d.e expr, Object data) {
        return Boolean.TRUE;
    }

    @Override
    public final Object visit(a.a.a.d.f expr, Object data) {
        a.a.a.d.f o = (a.a.a.d.f) data;
        if (!equalNodes(expr.a(), o.a())) {
            return Boolean.FALSE;
        } else if (!equalNodes(expr.b(), o.b())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    @Override
    public final Object visit(d_2 expr, Object data) {
        d_2 o = (d_2) data;
        if (!equalNodes(expr.a(), o.a())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    @Override
    public final Object visit(e_2 expr, Object data) {
        e_2 o = (e_2) data;
        if (!equalValues(expr.a(), o.a())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    @Override
    public final Object visit(a.a.a.g expr, Object data) {
        a.a.a.g o = (a.a.a.g) data;
        if (!equalNodes(expr.b(), o.b())) {
            return Boolean.FALSE;
        } else if (!equalValues(expr.a(), o.a())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    @Override
    public final Object visit(a.a.a.h expr, Object data) {
        a.a.a.h o = (a.a.a.h) data;
        if (!equalValues(expr.a(), o.a())) {
            return Boolean.FALSE;
        } else if (!equalValues(expr.b(), o.b())) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    /**
     * This is the public entry point. It returns true when both arguments are null, false when
     * only one is, and otherwise compares structurally, recursing through every child the visit
     * methods list. The comparison is read-only and shares one stateless instance, so concurrent
     * callers do not interfere.
     */
    public static boolean equal(f pat1, f o) {
        return INSTANCE.equalNodes(pat1, o);
    }

    private NodeEquality() {
    }

    // List overload: compares element by element with equalNodes
    private <T extends f> boolean equalValues(List<T> xs, List<T> ys) {
        if (xs == null) {
            return ys == null;
        }
        // The size check comes before the loop so that get(i) on ys cannot run past its end when
        // xs is longer. It also rejects length mismatches without visiting any elements.
        if ((ys == null) || (xs.size() != ys.size())) {
            return false;
        }

        // Each element pair goes through equalNodes, so a null element matches only a null at the
        // same index, and elements of differing runtime classes are unequal.
        for (int i = 0; i < xs.size(); i++)
            if (!equalNodes(xs.get(i), ys.get(i)))
                return false;

        return true;
    }

    /**
     * This is the recursive step for child nodes. Every visit method reaches nested nodes only
     * through this method or the List overload, so depth of recursion equals the depth of the
     * shallower tree along the first mismatching path. Very deep trees can exhaust the stack.
     */
    private <T extends f> boolean equalNodes(T o1, T o2) {
        // An identity match short-circuits before any traversal, so comparing a node with itself
        // costs nothing, and two null children count as equal. The null checks that follow ensure
        // accept is never called on null. They also make a single null side unequal rather than
        // throwing.
        if (o1 == o2)
            return true;
        if (o1 == null)
            return (o2 == null);
        if (o2 == null)
            return false;

        // The runtime classes must match exactly, not just be assignable. A subclass instance is
        // never equal to its parent's instance here, even if all compared fields agree, and this
        // also keeps the relation symmetric.
        Class<?> clazz = o1.getClass();
        if (o2.getClass() != clazz)
            return false;

        // Dispatch through the node's own accept method, passing this visitor and o2 as data. The
        // exact-class check above guarantees that the visit overload reached receives a data
        // argument of the same runtime type, so the cast at the top of every visit method cannot
        // fail when entered from here. If that check is removed or loosened to an instanceof test,
        // subclasses could reach a visit method with a mismatched data object and throw
        // ClassCastException.
        return ((Boolean) o1.a(this, o2)).booleanValue();
    }

    /**
     * This is the leaf comparison for non-node values. Java picks this overload instead of the
     * List one whenever the static argument type is not a List of some f subtype. That includes
     * lists of plain values, which are then compared with their own equals rather than element by
     * element through the visitor.
     */
    private static boolean equalValues(Object o1, Object o2) {
        if (o1 == o2)
            return true;
        if (o1 == null)
            return (o2 == null);
        // The equals method of o1 decides the result. If a value type's equals is not symmetric,
        // swapping the two trees can change the outcome.
        return (o2 != null) && o1.equals(o2);
    }
}
