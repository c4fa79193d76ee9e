/*
 * Shows a map of cycling information, with stations, partner shops, bike shops, bike parking and
 * bike lanes, each loaded only if the user has switched it on in a saved preferences file. Once
 * the map is ready, loadMapInfo reads the preferences, resets one loaded flag per category and
 * asks MapController for each category that is enabled. Results arrive through the public carga
 * methods, or through the Otto bus for stations. Each result adds its markers or polylines, sets
 * its flag and calls checkIfFinishedLoading, which swaps the progress wheel for the map once all
 * five flags are true. The refresh action and the filter dialog clear the map and rerun the same
 * load.
 */
package com.fendador.enbici.app;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.fendador.enbici.R;
import com.fendador.enbici.adapters.MapFragmentInfoWindowAdapter;
import com.fendador.enbici.controllers.MapController;
import com.fendador.enbici.model.Bicicleteria;
import com.fendador.enbici.model.Bicicletero;
import com.fendador.enbici.model.Bicisenda;
import com.fendador.enbici.model.Estacion;
import com.fendador.enbici.model.LocalAmigo;
import com.fendador.enbici.services.SoapEnvelope;
import com.fendador.enbici.utils.BusProvider;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.squareup.otto.Subscribe;

import java.util.List;

import retrofit.RetrofitError;

public class MapFragment extends Fragment implements OnMapReadyCallback {

    /**
     * Key under which newInstance stores the section number; onAttach reads it back from the
     * arguments.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";
    /**
     * Null until onMapReady runs, so every method that draws on the map relies on the map having
     * been delivered first.
     */
    private GoogleMap googleMap;
    private MapController mapController;
    /**
     * One flag per category request. A category that is switched off is marked true straight away,
     * so only the pending requests hold back the reveal in checkIfFinishedLoading.
     */
    private boolean estacionesLoaded, bicisendasLoaded, bicicleteriasLoaded, bicicleterosLoaded,      localesLoaded;
    /**
     * Boxed flags read by cargaBicisendas to pick which lane types to draw. They stay null until
     * loadMapInfo assigns them, so unboxing them depends on a load having started.
     */
    private Boolean bicisendas,preferenciales,manoUnica;


    private ProgressWheel progress;
    private RelativeLayout mapContainer;
    private RelativeLayout refLayout;
    /**
     * Scratch builder reused by every marker loop; each iteration replaces it before adding it, so
     * nothing carries over between markers.
     */
    private MarkerOptions marker;

    private String direccion;
    /**
     * Reset at the start of each load and set only by errorInGetStations; checkIfFinishedLoading
     * reads it to decide whether to show the service error toast.
     */
    private boolean errorInLoading;


    /**
     * Puts the section number into the arguments bundle so it survives fragment recreation;
     * onAttach needs it there.
     */
    public static MapFragment newInstance(int sectionNumber) {
        MapFragment fragment = new MapFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    public MapFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected would not
        // be invoked.
        setHasOptionsMenu(true);

        // Created here rather than in onCreateView, so it already exists before the map can call
        // back and trigger loadMapInfo.
        mapController= new MapController(this);


    }



    //Registro el fragment en el otto bus en onResume
    //y lo desregistro en onPause

    @Override
    public void onResume() {
        super.onResume();
        // Registration makes the @Subscribe methods receive events; they are only delivered while
        // registered, which lasts until onPause.
        BusProvider.getUIBusInstance().register(this);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_map, container, false);

        // The map is a child fragment declared in fragment_map, so it is looked up through the
        // child fragment manager after inflation.
        SupportMapFragment mapFragment =  (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.mapa);

        // Asynchronous: onMapReady runs later and starts the first load, so the view fields
        // assigned below are set before any loading result can use them.
        mapFragment.getMapAsync(this);


        refLayout=(RelativeLayout) rootView.findViewById(R.id.refLayout);
        mapContainer=(RelativeLayout) rootView.findViewById(R.id.map_container);
        progress=(ProgressWheel) rootView.findViewById(R.id.map_progress);


        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {


        super.onCreateOptionsMenu(menu, inflater);
        // Drops any items already in the menu before inflating this fragment's own map menu.
        menu.clear();
        inflater.inflate(R.menu.menu_map, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case R.id.action_map_refresh:
                refreshMap();
                break;

            case R.id.action_map_filter:
                showPreferences();
                break;

            case R.id.action_map_feedback:
                openFeedbackActivity();
                break;
        }
        // Returns true for every item, including ids not handled above, so the selection is always
        // reported as consumed.
        return true;
    }

    /**
     * Dispara una activity para que el usuario pueda
     * dar feedback para el proyecto.
     */
    public void openFeedbackActivity() {
        Intent i =new Intent(getActivity(),FeedbackActivity.class);
        startActivity(i);
    }

    @Override
    public void onAttach(Activity activity) {
        // The host must be MainActivity; any other activity makes this cast throw
        // ClassCastException.
        super.onAttach(activity);
        ((MainActivity) activity).onSectionAttached(
                getArguments().getInt(ARG_SECTION_NUMBER));
    }



    @Override
    public void onMapReady(GoogleMap gmap) {


        this.googleMap = gmap;

        // Fixed starting camera at zoom 13, applied before the data is requested.
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(new LatLng(-34.603711,-58.381585))
                .zoom(13)
                .build();
        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

        //Una vez que el mapa esta listo cargo su informacion

        loadMapInfo();
    }

    /**
     * Reads the same keys with the same defaults as showPreferences, so the dialog shows what is
     * actually loaded. With defaults, only stations and bike lanes are requested: estacionesLoaded
     * and bicisendasLoaded start false, the other three true, and the map appears once both
     * results arrive.
     */
    private void loadMapInfo() {
        SharedPreferences prefes = getActivity().getSharedPreferences("mispreferencias",Context.MODE_PRIVATE);

        //Agregar aca todas las preferencias
        Boolean estaciones = prefes.getBoolean("estaciones", true);
        Boolean locales = prefes.getBoolean("locales", false);
        Boolean bicicleterias = prefes.getBoolean("bicicleterias", false);
        Boolean bicicleteros = prefes.getBoolean("bicicleteros", false);
        bicisendas = prefes.getBoolean("bicisendas", true);
        preferenciales = prefes.getBoolean("preferenciales", false);
        manoUnica = prefes.getBoolean("manounica", false);
        Boolean refs = prefes.getBoolean("referencias", true);


        // Cleared before any request goes out, so a failure from an earlier load does not produce
        // a toast on this one.
        errorInLoading=false;


        //Verifico cuales de las distintas opciones se cargan de
        //la API y seteo en false el status según corresponda


        //Agregar aca todas las preferencias
        if (estaciones) {
            estacionesLoaded = false;
            mapController.getEstaciones();

        } else {
            estacionesLoaded = true;
        }

        if (locales) {
            localesLoaded = false;
            mapController.getLocalesAmigos();
        } else {
            localesLoaded = true;
        }

        if (bicicleterias) {
            bicicleteriasLoaded = false;
            mapController.getBicicleterias();
        } else {
            bicicleteriasLoaded = true;
        }

        // The three lane types share one request and one flag; cargaBicisendas then filters the
        // returned paths by type using these fields.
        if (bicisendas || preferenciales || manoUnica ) {
            bicisendasLoaded = false;
            mapController.getBicisendas();
        } else {
            bicisendasLoaded = true;
        }

        if (bicicleteros) {
            bicicleterosLoaded = false;
            mapController.getBicicleteros();
        } else {
            bicicleterosLoaded = true;
        }

        if (refs) {
            cargaReferencias();
        } else {
            // References are a static layout toggled here, not a request, so they need no loaded
            // flag.
            refLayout.setVisibility(View.GONE);
        }

        // Set again on every load, replacing the adapter used for the info windows of all markers.
        googleMap.setInfoWindowAdapter(new MapFragmentInfoWindowAdapter(getActivity()));

        // With every category turned off no result will call it, so the map is revealed here.
        checkIfFinishedLoading();
    }

    /**
     * Cargo los iconos de los locales amigos.
     * Establezco en "true" el loadingState
     * @param localesAmigos
     */
    public void cargaLocalesAmigos(List<LocalAmigo> localesAmigos){


        // An empty list adds nothing but still marks the category loaded below.
        for(int i=0;i<localesAmigos.size();i++){
            //Itero sobre la cantidad de locales amigos
            LocalAmigo local = localesAmigos.get(i);

            // The snippet packs a category tag followed by the fields, separated by ';'. Whatever
            // reads the snippet sees only this order, so changing it changes what that reader
            // gets.
            marker = new MarkerOptions().position(
                    new LatLng(local.getLat(), local.getLon())).title(local.getName())
                    .snippet("localAmigo;"+
                            local.getAddress()+";"+
                            local.getWeb()+";"+
                            local.getDiscount()+";"+
                            local.getParking());

            marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.localamigo));
            googleMap.addMarker(marker);
        }
        // Setting the flag before the check matters: if this was the last pending category, the
        // map is revealed now.
        localesLoaded=true;
        checkIfFinishedLoading();
    }

    /**
     * Cargo los iconos de las bicicleterias.
     *
     * Establezco el loadingState en "true"
     * @param bicicleterias
     */
    public void cargaBicicleterias(List<Bicicleteria> bicicleterias){


        for(int i=0;i<bicicleterias.size();i++){
            //Itero sobre la cantidad de bicicleterias
            Bicicleteria bicicleteria = bicicleterias.get(i);

            // Same tag-then-fields layout as the other categories, here with phone and hours after
            // the address.
            marker = new MarkerOptions().position(
                    new LatLng(bicicleteria.getLat(), bicicleteria.getLon())).title(bicicleteria.getName())
                    .snippet("bicicleteria;"+
                            bicicleteria.getAddress()+";"+
                            bicicleteria.getPhone()+";"+
                            bicicleteria.getWeb()+";"+
                            bicicleteria.getHours());



                marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.icontool));


            googleMap.addMarker(marker);
        }
        bicicleteriasLoaded = true;
        checkIfFinishedLoading();
    }

    /**
     * Cargo las polilíneas de las diferentes bicisendas
     * que el usuario haya seleccionado utilizando los
     * comportamientos correspondientes de booleanos.
     * Establezco el loadingState de bicisendas como "true"
     * @param bicisendasList
     */
    public void cargaBicisendas(List<Bicisenda> bicisendasList){

        int grosorLinea;
        // Maps the screen density bucket to a line width, for example DENSITY_XHIGH gives 4. Any
        // density not listed, such as intermediate buckets, falls back to 3.
        int density = getResources().getDisplayMetrics().densityDpi;
        switch(density){
            case DisplayMetrics.DENSITY_LOW:grosorLinea=1;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:grosorLinea=2;
                break;
            case DisplayMetrics.DENSITY_HIGH:grosorLinea=3;
                break;
            case DisplayMetrics.DENSITY_XHIGH:grosorLinea=4;
                break;
            case DisplayMetrics.DENSITY_XXHIGH:grosorLinea=5;
                break;
            case DisplayMetrics.DENSITY_XXXHIGH:grosorLinea=6;
                break;
            default:grosorLinea=3;
        }



        // Each path is drawn at most once, by the first branch whose flag is on and whose type
        // string matches exactly. Paths of any other type, or of a type whose flag is off, are
        // skipped.
        for(int i=0;i<bicisendasList.size();i++) {
            //Itero sobre la cantidad de bicisendas
            Bicisenda bicisenda = bicisendasList.get(i);

            // Preferred lanes use the colorado_oscuro colour resource; the other branches differ
            // only in the type strings they accept and their colour.
            if (preferenciales && bicisenda.getTipoSenda().equals("Carriles Preferenciales")){
                PolylineOptions options = new PolylineOptions();
                options.width(grosorLinea);
                options.visible(true);
                List<LatLng> latLngList = bicisenda.getLatLng();
                options.color(getResources().getColor(R.color.colorado_oscuro));
                // Copies the path's points in order, so the polyline follows the list exactly as
                // returned.
                for (int j = 0; j < latLngList.size(); j++) {
                    options.add(latLngList.get(j));
                }
                googleMap.addPolyline(options);
            } else if (bicisendas && (bicisenda.getTipoSenda().equals("Ciclovias") ||
                    bicisenda.getTipoSenda().equals("Bicisendas") ||
                    bicisenda.getTipoSenda().equals("Bicisendas preexistentes") )) {

                PolylineOptions options = new PolylineOptions();
                options.width(grosorLinea);
                options.visible(true);
                List<LatLng> latLngList = bicisenda.getLatLng();
                options.color(getResources().getColor(R.color.azul_oscuro));
                for (int j = 0; j < latLngList.size(); j++) {
                    options.add(latLngList.get(j));
                }
                googleMap.addPolyline(options);
            } else if (manoUnica && bicisenda.getTipoSenda().equals("Ciclovias mano unica")) {
                PolylineOptions options = new PolylineOptions();
                options.width(grosorLinea);
                options.visible(true);
                List<LatLng> latLngList = bicisenda.getLatLng();
                options.color(getResources().getColor(R.color.amarillo_oscuro));
                for (int j = 0; j < latLngList.size(); j++) {
                    options.add(latLngList.get(j));
                }
                googleMap.addPolyline(options);
            }
        }
        bicisendasLoaded = true;
        checkIfFinishedLoading();
    }

    /**
     * Cargo los iconos de los bicicleteros.
     * Establezco el loadingState en "true"
     * @param bicicleteros
     */
    public void cargaBicicleteros(List<Bicicletero> bicicleteros){


        for(int i=0;i<bicicleteros.size();i++){
            //Itero sobre la cantidad de bicicleteros
            Bicicletero bicicletero = bicicleteros.get(i);

            // Parking spots carry only the address after the tag.
            marker = new MarkerOptions().position(
                    new LatLng(bicicletero.getLat(), bicicletero.getLon())).title(bicicletero.getName())
                    .snippet("bicicletero;"+
                            bicicletero.getAddress());

            marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.parking1));


            googleMap.addMarker(marker);
        }
        bicicleterosLoaded = true;
        checkIfFinishedLoading();
    }


    /**
     * Only makes the references panel visible; loadMapInfo hides it when the preference is off.
     */
    public void cargaReferencias(){
        refLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Levanta el dialogo con las preferencias que el usuario
     * puede utilizar para filtrar informacion sobre el mapa
     *
     * Al presionar "Ok" se guardan las preferencias en memoria
     * y luego se refresca el mapa.
     */
    public void showPreferences() {

        // The same preferences file that loadMapInfo reads; the boxes are pre-checked from it with
        // matching defaults.
        final SharedPreferences prefs = getActivity().getSharedPreferences(
        "mispreferencias", Context.MODE_PRIVATE);

        //Defino el builder
        final AlertDialog.Builder helpBuilder = new AlertDialog.Builder( getActivity());

        //Seteo el titulo
        helpBuilder.setTitle(getString(R.string.map_filter_title));
        helpBuilder.setMessage(getString(R.string.map_filter_subtitle));

        // Inflated with a null parent because the dialog, not this fragment, hosts the checkbox
        // layout.
        View checkboxLayout = getActivity().getLayoutInflater().inflate(R.layout.infomap_preferences, null);
        final CheckBox checkBoxEstac = (CheckBox) checkboxLayout.findViewById(R.id.checkBoxEstaciones);
        final CheckBox checkBoxLocales = (CheckBox) checkboxLayout.findViewById(R.id.checkBoxLocal);
        final CheckBox checkBoxBicicleterias = (CheckBox) checkboxLayout.findViewById(R.id.checkBoxBicicleterias);
        final CheckBox checkBoxBicicleteros = (CheckBox) checkboxLayout.findViewById(R.id.checkBoxBicicleteros);
        final CheckBox checkBoxBicisendas = (CheckBox) checkboxLayout.findViewById(R.id.checkBoxBicicendas);
        final CheckBox checkBoxCPreferenciales = (CheckBox) checkboxLayout.findViewById(R.id.checkCPreferenciales);
        final CheckBox checkBoxCMUnica = (CheckBox) checkboxLayout.findViewById(R.id.checkCMUnica);
        final CheckBox checkBoxRefs = (CheckBox) checkboxLayout.findViewById(R.id.checkRefs);

        //cargo de las preferencias los mismos datos que tenían



        checkBoxEstac.setChecked(prefs.getBoolean("estaciones",true));
        checkBoxLocales.setChecked(prefs.getBoolean("locales",false));
        checkBoxBicicleterias.setChecked(prefs.getBoolean("bicicleterias",false));
        checkBoxBicicleteros.setChecked(prefs.getBoolean("bicicleteros",false));
        checkBoxBicisendas.setChecked(prefs.getBoolean("bicisendas", true));
        checkBoxCPreferenciales.setChecked(prefs.getBoolean("preferenciales", false));
        checkBoxCMUnica.setChecked(prefs.getBoolean("manounica", false));
        checkBoxRefs.setChecked(prefs.getBoolean("referencias", true));


        //Permito indicar las opciones de refresco para el dialog
        helpBuilder.setView(checkboxLayout);

        //Defino que se accionará al presionar el boton "ok"
        helpBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            // Only Ok saves; closing the dialog any other way leaves both the preferences and the
            // map unchanged.
            public void onClick(DialogInterface dialog, int which) {

                SharedPreferences preferencias = getActivity().getSharedPreferences(
                        "mispreferencias", Context.MODE_PRIVATE);

                SharedPreferences.Editor editor = preferencias.edit();

                editor.putBoolean("estaciones", checkBoxEstac.isChecked());
                editor.putBoolean("locales", checkBoxLocales.isChecked());
                editor.putBoolean("bicicleterias", checkBoxBicicleterias.isChecked());
                editor.putBoolean("bicicleteros", checkBoxBicicleteros.isChecked());
                editor.putBoolean("bicisendas", checkBoxBicisendas.isChecked());
                editor.putBoolean("preferenciales", checkBoxCPreferenciales.isChecked());
                editor.putBoolean("manounica", checkBoxCMUnica.isChecked());
                editor.putBoolean("referencias", checkBoxRefs.isChecked());
                // apply writes asynchronously, but the in-memory preferences already hold the new
                // values, so the loadMapInfo call just below reads them.
                editor.apply();

                showProgress();
                // Clearing first removes markers and lines from categories that may now be
                // switched off; loadMapInfo then redraws only the enabled ones.
                googleMap.clear();
                loadMapInfo();
            }
        });

        // Creo el dialogo usando el builder
        final AlertDialog helpDialog = helpBuilder.create();

        //Muestro el dialogo generado
        helpDialog.show();
    }

    /**
     * Refrezca la informacion del mapa.
     *
     * Muestra el progressBar de carga y llama a
     * loadMapInfo, que chequea y carga solo los item
     * que el usuario seleccionó
     */
    public void refreshMap() {
        // Hides the map behind the progress wheel until checkIfFinishedLoading reveals it again.
        showProgress();
        googleMap.clear();
        loadMapInfo();
    }

    /**
     * Agrego los marcadores de las estaciones al mapa
     *
     * @param soapEnvelope
     */
    @Subscribe
    public void setStationsMarkers(SoapEnvelope soapEnvelope){

        // Otto matches subscribers by parameter type, so any SoapEnvelope posted on the UI bus
        // while registered lands here.
        List<Estacion> estaciones = soapEnvelope.getEstaciones().getEstaciones();



        for(int i=0;i<estaciones.size();i++){
            //Itero sobre la cantidad de estaciones
            Estacion estacion = estaciones.get(i);
            // Stations with no coordinates are skipped. The coordinates are strings, and
            // Double.parseDouble throws NumberFormatException if they are not numeric.
            if(estacion.getLatitud()!=null && estacion.getLongitud()!=null) {
                // Unlike the other categories, the fields here carry Spanish labels inside the
                // snippet text.
                marker = new MarkerOptions().position(
                        new LatLng(Double.parseDouble(estacion.getLatitud()), Double.parseDouble(estacion.getLongitud()))).title(estacion.getNombre())
                        .snippet("estacion;"+
                                "Bicicletas: "+ estacion.getDisponibles()+";"+
                                estacion.getDireccion()+";"+
                                "Anclajes disponibles: " + estacion.getAnclajesDisponibles()+";"+
                                        "Anclajes totales: " + estacion.getAnclajesTotales());
                marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.bike_marker));
                googleMap.addMarker(marker);
            }
        }
        estacionesLoaded=true;
        checkIfFinishedLoading();
    }

    @Subscribe
    public void errorInGetStations(RetrofitError retrofitError) {
        estacionesLoaded=true;
        errorInLoading=true;
        checkIfFinishedLoading();
    }

    public void checkIfFinishedLoading() {
        // The map is revealed only once all five flags are true. Each carga method and
        // errorInGetStations calls this after setting its own flag, so whichever result arrives
        // last shows the map; loadMapInfo calls it too, for when nothing was requested.
        if( estacionesLoaded &&
            bicisendasLoaded &&
            bicicleteriasLoaded &&
            bicicleterosLoaded &&
            localesLoaded) {
            // The map is shown before the permission request, and the permission is asked for
            // again each time a load completes, including after a refresh.
            showContainer();
            askForLocationPermission();

            if(errorInLoading){
                Toast.makeText(
                        getActivity(),
                        getString(R.string.map_service_error),
                        Toast.LENGTH_LONG
                ).show();
            }

        }
    }

    /**
     * This and showProgress are mirror images, so exactly one of the wheel and the map is visible
     * after either call.
     */
    public void showContainer() {
        progress.setVisibility(View.GONE);
        mapContainer.setVisibility(View.VISIBLE);
    }

    public void showProgress() {
        progress.setVisibility(View.VISIBLE);
        mapContainer.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        // Unregistering before super ensures no bus events reach the fragment once it stops being
        // in the foreground.
        BusProvider.getUIBusInstance().unregister(this);
        super.onPause();
    }

    public void openAppSettings() {
        // Opens the system details screen for this app's own package, where the user can change
        // its permissions.
        Intent myAppSettings = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + getActivity().getPackageName()));
        myAppSettings.addCategory(Intent.CATEGORY_DEFAULT);
        myAppSettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(myAppSettings);
    }

    /**
     * Request code 1 must match the case in onRequestPermissionsResult. Calling the fragment's
     * requestPermissions routes the answer to this fragment.
     */
    public void askForLocationPermission() {
        // Check if the location permission has been granted
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted
            requestPermissions(
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    1);
        } else {
            // Permission has already been granted
            googleMap.setMyLocationEnabled(true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only code 1 is handled; results for other codes fall through and are ignored.
        switch (requestCode) {
            case 1:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    googleMap.setMyLocationEnabled(true);
                }
                return;
        }
    }
}
