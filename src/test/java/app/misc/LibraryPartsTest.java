/*
 * Checks several library pieces directly under Robolectric, with no backend. It covers capture
 * option building and request-part collection, a rule-group chain with output steps, and the
 * key-value store. It also covers the stateful ripple drawable, sprite frame collection and
 * scaling, and trust-root lookup with chain cleaning. Each test builds its objects itself and
 * asserts on return values or public fields, so the tests do not depend on one another.
 */
package app.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.camera2.CaptureRequest;
import android.util.SizeF;
import android.widget.ImageView;

import com.google.android.material.shape.ShapeAppearanceModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import ag10.Camera2Options;
import ag10.CompositeRequestPart;
import ag10.RequestPart;
import app.ripple.StatefulShapeDrawable;
import app.rule.chain.PkContributionAdapter;
import app.rule.chain.RuleGroupChain;
import app.storage.StoredValue;
import app.store.KeyValueStoreFactory;
import app.svga.render.SpriteRenderer;
import crypto.trust.BasicTrustRootIndex;
import crypto.trust.CertificateChainCleaner;
import entity.FrameEntity;
import entity.SpriteEntity;
import match.MatchContext;
import result.RuleOutput;
import settings.CaptureSettings;
import video.VideoEntity;

@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {

    /** Capture options are listed by key; the template type is read, with the fallback when none is set; request parts are collected in order. */
    @Test
    public void cameraOptions() {
        Camera2Options options = new Camera2Options.Builder()
                .putSimpleOption(CaptureRequest.CONTROL_AE_MODE, 1).build();
        assertEquals(List.of("camera2.captureRequest.option.android.control.aeMode"),
                options.getCaptureOptionKeys().stream().map(key -> key.getName()).toList());
        // With no template type set, getTemplateType returns its argument, 3. Once templateTypeKey
        // is put as 2, the stored value is returned instead.
        assertEquals(3, options.getTemplateType(3));
        options.put(Camera2Options.templateTypeKey, 2);
        assertEquals(2, options.getTemplateType(3));

        CaptureSettings session = new CaptureSettings();
        RequestPart part = new RequestPart() {
            @Override
            public CaptureSettings getSessionOptions() {
                return session;
            }
        };
        // The first part overrides nothing, so only part's settings are collected: one entry, the
        // same session object. Neither part supplies capture options, hence the empty result.
        CompositeRequestPart.PartCollector collector = new CompositeRequestPart(new RequestPart() {
        }, part).newCollector();
        assertEquals(List.of(session), collector.collectSessionOptions());
        assertTrue(collector.collectCaptureOptions().isEmpty());
    }

    /** A rule chain: groups are ORed, each group's rules see the context moved on by next(); steps run in order; the key-value store keeps values across stores. */
    @Test
    public void ruleChainAndStore() {
        // Step serves as both the match context and the rule output. next() returns a new Step one
        // index on, so a group's second rule sees index + 1.
        class Step implements MatchContext, RuleOutput {
            final int index;

            Step(int index) {
                this.index = index;
            }

            @Override
            public MatchContext next() {
                return new Step(index + 1);
            }
        }
        PkContributionAdapter.Rule atFirst = context -> ((Step) context).index == 0;
        PkContributionAdapter.Rule atSecond = context -> ((Step) context).index == 1;
        // Trace for Step(0): the group [atSecond] fails, because index 0 is not 1. The group
        // [atFirst, atSecond] checks index 0, then index 1 after next(), so it passes. One passing
        // group is enough for matches to return true.
        RuleGroupChain chain = new RuleGroupChain(null, List.of(List.of(atSecond), List.of(atFirst, atSecond)),
                List.of((out, source) -> new Step(((Step) out).index * 10), (out, source) -> new Step(((Step) out).index + 1)), "pk");
        assertTrue(chain.matches(new Step(0)));
        // Here the second atFirst sees index 1 after next(), so the only group fails and matches
        // is false.
        assertFalse(new RuleGroupChain(null, List.of(List.of(atFirst, atFirst)), List.of(), "pk").matches(new Step(0)));
        // apply runs the outputs in list order: Step(2) becomes 2 × 10 = 20, then 20 + 1 = 21. The
        // reverse order would give 30.
        assertEquals(21, ((Step) chain.apply(new Step(2))).index);

        Context context = RuntimeEnvironment.getApplication();
        // Each create call makes a new store over the same context, so the read shows the value
        // outlives the store that wrote it. A key never written reads as null.
        KeyValueStoreFactory.create(context).put("greeting", new StoredValue("hi"));
        assertEquals("hi", KeyValueStoreFactory.create(context).get("greeting").value);
        assertNull(KeyValueStoreFactory.create(context).get("none"));
    }

    /** The ripple shape is drawn only while enabled and active; the SVGA frame lists hold the visible and matte layers. */
    @Test
    public void rippleAndSprites() {
        StatefulShapeDrawable ripple = new StatefulShapeDrawable(new ShapeAppearanceModel());
        // A true result shows the state change was taken up. Enabled plus pressed makes the shape
        // active, and pressed without enabled clears it again.
        assertTrue(ripple.setState(new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed}));
        assertTrue(ripple.state.active);
        ripple.setState(new int[]{android.R.attr.state_pressed});
        assertFalse(ripple.state.active);

        // Going by the assertions below, the shown frames put their sprite in frame 0 and not in
        // frame 1. Sprite m's path ends in .matte, and sprite c has no image.
        List<FrameEntity> shown = List.of(new FrameEntity(1), new FrameEntity(0));
        VideoEntity video = new VideoEntity(new SizeF(100, 50), List.of(
                new SpriteEntity("a", "a.png", shown),
                new SpriteEntity("m", "b.matte", List.of(new FrameEntity(0), new FrameEntity(0))),
                new SpriteEntity("c", null, shown)));
        SpriteRenderer renderer = new SpriteRenderer(video);
        // Frame 0 yields a and m, while frame 1 yields only m, so the matte sprite is kept even
        // with all-zero frames. Sprite c, with a null image, is never collected.
        assertEquals(List.of("a", "m"), renderer.collectSprites(0).stream().map(SpriteRenderer.Sprite::getImageKey).toList());
        assertEquals(List.of("m"), renderer.collectSprites(1).stream().map(SpriteRenderer.Sprite::getImageKey).toList());
        renderer.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)), 0, ImageView.ScaleType.FIT_CENTER);
        // FIT_CENTER scales the 100 × 50 video into the 200 × 200 canvas by the smaller ratio:
        // min(200/100, 200/50) = 2. That is why scaleX is exactly 2.
        assertEquals(2f, renderer.getDrawer().scaleX, 0f);
    }

    /** A trusted root is found as its own issuer and a chain of it is cleaned to it; an unknown issuer finds nothing. */
    @Test
    public void trustHelpers() throws Exception {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory use the platform's default trust roots, so roots holds
        // those accepted issuers.
        factory.init((KeyStore) null);
        X509TrustManager trustManager = (X509TrustManager) factory.getTrustManagers()[0];
        X509Certificate[] roots = trustManager.getAcceptedIssuers();
        X509Certificate root = roots[0];

        // An index holding all roots returns the very same instance as the issuer of root. An
        // index built from roots[1] alone finds nothing for it.
        assertSame(root, new BasicTrustRootIndex(roots).findByIssuerAndSignature(root));
        assertNull(new BasicTrustRootIndex(Arrays.copyOfRange(roots, 1, 2)).findByIssuerAndSignature(root));
        // A chain made of just the trusted root cleans to itself.
        assertEquals(List.of(root), CertificateChainCleaner.Companion.fromTrustManager(trustManager).clean(List.of(root), "example.org"));
    }
}
