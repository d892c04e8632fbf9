/*
 * Shows a web page inside this activity, with an ad banner and a custom action bar. The title
 * comes from the intent extra "titulo", and the action bar's back button closes the activity. On
 * creation it checks Wi-Fi first and then mobile data. If either is connected, it loads the intent
 * extra "url" into the WebView. Otherwise it shows a toast and a retry panel whose button checks
 * again and loads the page once a connection exists. While a page loads, a WebChromeClient drives
 * both the progress bar and the window progress.
 */
package com.briderel.calculadora_amor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Navegador extends ActionBarActivity {
    /**
     * Assigned only in cargar_pagina, so it stays null until a page load has started.
     */
    private ProgressBar progressBar;
    /**
     * Like progressBar, this is set only in cargar_pagina, not during onCreate.
     */
    private WebView browser;

    //Activa AdMob
    private AdView mAdView;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.navegador);

        //Pongo el AdView
        mAdView = (AdView) findViewById(R.id.adview_navegador);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        //Recupero datos de la anterior sesion
        String titulo = getIntent().getExtras().getString("titulo");

        ActionBar actionBar = getSupportActionBar();
        // The custom view must be set here, before getCustomView is used to find the back button
        // and the title text.
        getSupportActionBar().setCustomView(R.layout.actionbar_editar_perfil_cuenta);

        //Personalizo el actionbar
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM |
                ActionBar.DISPLAY_SHOW_HOME);

        //Obtengo el boton atras desde el actionbar
        Button btn_atras_editar_perfil=actionBar.getCustomView().findViewById(R.id.btn_atras_seguir_usuario);
        TextView txt_actionbar_moderno=actionBar.getCustomView().findViewById(R.id.txt_actionbar_moderno);
        txt_actionbar_moderno.setText(titulo);

        // Closing the activity returns the user to whatever screen opened it.
        btn_atras_editar_perfil.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        //Cargo la página
        if(estaConectado())
        {
            cargar_pagina();
        }
        else
        {
            // With no connection the page is not loaded at all. The retry panel is made visible
            // and becomes the only path to cargar_pagina.
            Toast.makeText(getBaseContext(), getString(R.string.no_conexion_internet), Toast.LENGTH_SHORT).show();
            RelativeLayout conectarse_internet=(RelativeLayout)findViewById(R.id.rela_conectarse_internet_navegador);
            Button btn_conectar_internet=(Button)findViewById(R.id.btn_conectarse_internet_navegador);
            conectarse_internet.setVisibility(View.VISIBLE);
            btn_conectar_internet.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // Each tap checks the connection again. On success it hides the panel and
                    // loads the page; otherwise the panel stays visible and nothing is loaded.
                    if (estaConectado()){
                        //Quito el mensaje
                        conectarse_internet.setVisibility(View.GONE);
                        cargar_pagina();
                    }
                    else
                    {
                        conectarse_internet.setVisibility(View.VISIBLE);
                    }

                }
            });
        }
    }

    //Compruebo si estoy conectado a internet
    protected Boolean estaConectado(){
        // Mobile data is checked only when Wi-Fi is not connected. The result is false only when
        // neither network reports connected.
        if(conectadoWifi()){
            return true;
        }
        else{
            if(conectadoRedMovil()){
                return true;
            }
            else{
                return false;
            }
        }
    }

    /**
     * The WebView settings are applied before loadUrl. The url is read from the intent extras on
     * every call.
     */
    private void cargar_pagina() {
        //Obtengo el WebView
        browser = (WebView) findViewById(R.id.webkit);

        //Habilito el uso de javascript
        WebSettings webSettings = browser.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);

        //Recupero la url a mostrar
        String url = getIntent().getExtras().getString("url");

        //Cargo la url
        browser.loadUrl(url);

        //Para abrir la pagina web en el dispositivo y no en el navegador
        browser.setWebViewClient(new WebViewClient(){
            // Returning false lets this WebView load followed links itself, instead of handing
            // them to another app.
            public boolean shouldOverrideUrlLoading(WebView view, String url){
                return false;
             }
         });

        //Pongo el progressbar
        progressBar=(ProgressBar)findViewById(R.id.progressbar);
        browser.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                // The bar is reset to 0 and then incremented by progress, so it ends up showing
                // the reported value. For example, a callback with 40 leaves the bar at 40.
                progressBar.setProgress(0);
                progressBar.setVisibility(View.VISIBLE);

                // Que el titulo de la ventana se cambie con el progreso de la carga
                Navegador.this.setProgress(progress * 100);

                progressBar.incrementProgressBy(progress);

                // The bar is hidden only when loading reaches 100; every earlier callback makes it
                // visible again.
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    protected Boolean conectadoWifi(){
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // If the connectivity service is unavailable, Wi-Fi is reported as not connected.
        if (connManager != null) {
            NetworkInfo networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // A null NetworkInfo, meaning no Wi-Fi interface, counts as not connected.
            return networkInfo != null && networkInfo.isConnected();
        }else {
            return false;
        }
    }

    protected Boolean conectadoRedMovil(){
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connManager != null) {
            NetworkInfo networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // Same rule as the Wi-Fi check, applied to the mobile network type.
            return networkInfo != null && networkInfo.isConnected();
        }else {
            return false;
        }
    }

}
