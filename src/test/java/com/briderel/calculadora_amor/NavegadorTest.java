/*
 * Runs the Navegador activity under Robolectric with faked network state and checks three paths: a
 * connected launch that loads the page, a mobile-only launch, and an offline launch that shows a
 * panel until a retry finds a network. red sets the state of one network type, abrir sets wifi and
 * mobile and then launches the activity, and cargada reads the last URL the WebView loaded.
 * Network state has to be set before abrir or before a retry click, because the tests only see it
 * take effect at launch and on retry.
 */
package com.briderel.calculadora_amor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NavegadorTest {
    private static final String URL = "https://example.com/amor";

    /**
     * Registers a NetworkInfo for the given type on the shadow ConnectivityManager, marked
     * available and either CONNECTED with isConnected true or DISCONNECTED with it false.
     */
    private static void red(int tipo, boolean conectada) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(tipo, ShadowNetworkInfo.newInstance(
                conectada ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                tipo, 0, true, conectada));
    }

    private static Navegador abrir(boolean wifi, boolean movil) {
        red(ConnectivityManager.TYPE_WIFI, wifi);
        red(ConnectivityManager.TYPE_MOBILE, movil);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Navegador.class)
                .putExtra("titulo", "Test de amor").putExtra("url", URL);
        // setup() runs the activity through create, start and resume, so the page load or the
        // offline panel is already in place when this returns.
        return Robolectric.buildActivity(Navegador.class, intent).setup().get();
    }

    private static String cargada(Navegador activity) {
        // Returns null when the WebView has loaded nothing, which the offline test relies on.
        return shadowOf((WebView) activity.findViewById(R.id.webkit)).getLastLoadedUrl();
    }

    @Test
    public void onlineShowsTitleLoadsPageKeepsLinksShowsProgressAndGoesBack() {
        Navegador activity = abrir(true, false);
        View bar = activity.getSupportActionBar().getCustomView();
        assertEquals("Test de amor", ((TextView) bar.findViewById(R.id.txt_actionbar_moderno)).getText().toString());

        WebView browser = (WebView) activity.findViewById(R.id.webkit);
        assertEquals(URL, cargada(activity));
        assertTrue(browser.getSettings().getJavaScriptEnabled());
        assertTrue(browser.getSettings().getBuiltInZoomControls());
        // A false result means the client lets the WebView follow the link itself.
        assertFalse(shadowOf(browser).getWebViewClient().shouldOverrideUrlLoading(browser, "https://example.com/otra"));

        ProgressBar progressBar = (ProgressBar) activity.findViewById(R.id.progressbar);
        // After 30 and then 50, the bar stays visible and shows 50; only reaching 100 hides it.
        shadowOf(browser).getWebChromeClient().onProgressChanged(browser, 30);
        shadowOf(browser).getWebChromeClient().onProgressChanged(browser, 50);
        assertEquals(View.VISIBLE, progressBar.getVisibility());
        assertEquals(50, progressBar.getProgress());
        shadowOf(browser).getWebChromeClient().onProgressChanged(browser, 100);
        assertEquals(View.GONE, progressBar.getVisibility());

        bar.findViewById(R.id.btn_atras_seguir_usuario).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void mobileNetworkAloneCountsAsConnected() {
        assertEquals(URL, cargada(abrir(false, true)));
    }

    @Test
    public void offlineShowsPanelUntilARetryFindsAConnection() {
        // With wifi and mobile both off, a connected ethernet network still leaves the activity
        // offline.
        red(ConnectivityManager.TYPE_ETHERNET, true);
        Navegador activity = abrir(false, false);
        View panel = activity.findViewById(R.id.rela_conectarse_internet_navegador);
        View reintentar = activity.findViewById(R.id.btn_conectarse_internet_navegador);
        assertEquals(activity.getString(R.string.no_conexion_internet), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertNull(cargada(activity));

        // A retry while wifi and mobile are still down keeps the panel up.
        reintentar.performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());

        // Once wifi connects, the next retry hides the panel and loads the URL from the intent.
        red(ConnectivityManager.TYPE_WIFI, true);
        reintentar.performClick();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(URL, cargada(activity));
    }
}
