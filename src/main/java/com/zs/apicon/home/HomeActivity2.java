/*
 * Builds the home screen for the chosen event. Feature records read through HomeDAO are given
 * icons, stripped of hidden codes and shown as one horizontal row per feature group, and a
 * separate search list covers all features. Typing in the SearchView swaps the grouped rows for a
 * filtered result list, and clearing the text swaps them back. groupMenuItemClicked maps a feature
 * code to the screen to open, checking saved login state for the badge, notification and invite
 * codes. The settings button starts a screen for result code 998, and a successful return sends
 * the user to event selection and closes this screen.
 */
package com.zs.apicon.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.firebase.messaging.FirebaseMessaging;
import com.zs.apicon.R;
import com.zs.apicon.about.AboutActivity;
import com.zs.apicon.accomodation.AccomodationActivity;
import com.zs.apicon.app_help.AppHelpActivity;
import com.zs.apicon.attendees.AttendeesActivity;
import com.zs.apicon.attraction.AttractionActivity;
import com.zs.apicon.common.AutofitRecyclerView;
import com.zs.apicon.directory.DirectoryCategoryActivity;
import com.zs.apicon.event_validation.EventChooseActivity;
import com.zs.apicon.event_validation.FeaturePOJO;
import com.zs.apicon.exhibitors.ExhibitorsActivity;
import com.zs.apicon.feedback.FeedbackActivity;
import com.zs.apicon.flight_schedule.FlightScheduleActivity;
import com.zs.apicon.info_center.InfoCenterActivity;
import com.zs.apicon.message.MessageActivity;
import com.zs.apicon.my_schedule.MyScheduleActivity;
import com.zs.apicon.notification.NotificationActivity;
import com.zs.apicon.notification.send_notification.SendNotificationActivity;
import com.zs.apicon.parking.ParkingActivity;
import com.zs.apicon.pickup.PickupActivity;
import com.zs.apicon.posters.PosterActivity;
import com.zs.apicon.program.ProgramActivity;
import com.zs.apicon.registration.RegistrationActivity;
import com.zs.apicon.social_media.SocialMediaActivity;
import com.zs.apicon.speaker_details.SpeakersContainerActivity;
import com.zs.apicon.splash.feature_models.AttendeesPOJO;
import com.zs.apicon.sponsors.SponsorsActivity;
import com.zs.apicon.stall_layout.StallLayoutActivity;
import com.zs.apicon.todays_program.TodaysProgramActivity;
import com.zs.apicon.venue.VenueLayoutActivity;
import com.zs.apicon.virtual_badge.BadgeLoginActivity;
import com.zs.apicon.virtual_badge.VirtualBadgeActivity;
import com.zs.apicon.visitors_book.PharmaLoginActivity;
import com.zs.apicon.website_polling_quiz.EventWebsiteActivity;
import com.zs.apicon.website_polling_quiz.WebsiteActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds view references found once in initViews, the shared preferences read in onCreate and the
 * feature list behind search; every callback here runs on the main thread.
 */
public class HomeActivity2 extends AppCompatActivity {

    private static final String TAG = HomeActivity2.class.getSimpleName();

    private LinearLayout linearScrollLayout;
    private TextView speskers_label,txtNoFeatureErr,txtEventName;
    private ImageView event_logo, imgHomeHeader,event_logo_right;
    private SearchView searchView;

    private RelativeLayout searchResultLayout;
    private AutofitRecyclerView recyclerViewSearch;
    private HomeSearchAdapter searchAdapter;
    /**
     * Opened once in onCreate and read again on every feature tap, so saved login state such as
     * uniqueID is checked fresh at click time rather than cached.
     */
    private SharedPreferences preferences;
    /**
     * The same list object is edited in place by setupHomeFeature and setupSearchList, so after
     * onCreate it carries icons, the fixed speaker name and none of the hidden codes, and filter
     * scans it on every keystroke.
     */
    private List<FeaturePOJO> featuresList;
    private View viewSponsors;
    private HomeDAO homeDAO;
    /**
     * True only between a first back press and the delayed reset 2000 ms later; a second press
     * inside that window exits the screen.
     */
    private boolean doubleBackToExitPressedOnce = false;

    private ImageButton imgBtnAppSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before initViews, because findViewById can only find views once
        // the layout is inflated.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // Runs before any listener is attached or text is set, since all later steps use the
        // fields it fills.
        initViews();
        // Preferences must be loaded before the event name, topic subscription and click routing
        // read keys such as event_name, event_id and uniqueID.
        preferences = getSharedPreferences("event_wizard_pref", Context.MODE_PRIVATE);
        homeDAO = new HomeDAO(this);//Initialize DAO instance
        // With no stored name the default is used, so the header shows no text rather than
        // failing.
        txtEventName.setText(preferences.getString("event_name",""));

        homeDAO.getThisFeatureName("115");



        // The topic is the stored event id plus the suffix, so an event id of E7 subscribes this
        // device to E7_Android and receives pushes sent to that topic.
        FirebaseMessaging.getInstance().subscribeToTopic(preferences.getString("event_id","") + "_Android");
        Log.d(TAG, "subscribeToTopic:::" + preferences.getString("event_id","") + "_Android");

        //Load and set the home header image
        loadHomeHeader();

        // A LinkedHashMap keeps insertion order, so inflateHomeLayout adds the group rows in the
        // order the DAO put them into the map.
        LinkedHashMap<String, List<FeaturePOJO>> featuresMap = homeDAO.getFeaturesFromDB();
        // The loop only logs each group key with its features and changes nothing.
        for (Map.Entry<String, List<FeaturePOJO>> data : featuresMap.entrySet()
                ) {

            Log.d(TAG, data.getKey() + ", " + data.getValue());
        }

        //Inflate all item_home layout and put in linear scroll layout
        inflateHomeLayout(featuresMap);

        //set the click listener for sponsors view
        viewSponsors.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sponsor banner opens the same screen that feature code 115 opens through
                // groupMenuItemClicked.
                Intent intent = new Intent(HomeActivity2.this, SponsorsActivity.class);
                startActivity(intent);
            }
        });

        //SearchView
        featuresList = homeDAO.getAllFeatures();
        Log.d(TAG, "FeatureListDB::" + featuresList.toString());

        //Assign display names to features that have a fixed name
        setupHomeFeature(featuresList);

        Log.d(TAG, "FinalFeatureList::" + featuresList.toString());


        // Runs after the renaming so search results show the fixed speaker name, and because both
        // helpers it calls edit in place, featuresList itself loses codes 123 and 126 here, so
        // filter can never match them.
        setupSearchList(featuresList);

        //Customising SearchView
        searchView.setQueryHint("Search your feature here");
        ((EditText) searchView.findViewById(R.id.search_src_text)).setHintTextColor(getResources().getColor(R.color.white));
        ((EditText) searchView.findViewById(R.id.search_src_text)).setTextColor(getResources().getColor(R.color.white));
        ((ImageView) searchView.findViewById(R.id.search_button)).setImageResource(R.drawable.ic_search);
        ((ImageView) searchView.findViewById(R.id.search_close_btn)).setImageResource(R.drawable.ic_close);

        // Results are recomputed on each text change rather than on submit, so the list narrows as
        // the user types.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's own handling; nothing extra is
                // needed because results already match the current text.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Cleared text restores the grouped rows and hides the result panel, returning
                // before filter runs, so filter is never called with an empty query.
                if (newText.isEmpty()) {
                    linearScrollLayout.setVisibility(View.VISIBLE);
                    searchResultLayout.setVisibility(View.GONE);
                    return true;

                }
                linearScrollLayout.setVisibility(View.GONE);
                searchResultLayout.setVisibility(View.VISIBLE);
                //filter the searchlist records
                List<FeaturePOJO> filteredList = filter(featuresList, newText);
                // The adapter receives a new list on each change, built from featuresList without
                // altering it.
                searchAdapter.setFilter(filteredList);

                // An empty match shows the error text in place of the empty result list; any later
                // match hides it again.
                if (filteredList.isEmpty()){
                    txtNoFeatureErr.setVisibility(View.VISIBLE);
                    txtNoFeatureErr.setText("No matching feature found !");
                }else {
                    txtNoFeatureErr.setVisibility(View.GONE);
                }

                return true;
            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Returning false lets the SearchView close normally; the empty-text branch above
                // then restores the home rows when the text clears.
                return false;
            }
        });

        // The settings button goes through openAppUpdate so the result comes back to
        // onActivityResult with request code 998.
        imgBtnAppSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAppUpdate();
            }
        });

    }

    private void initViews() {

        // Only looks up views from activity_home; it sets no data and must run after
        // setContentView.
        linearScrollLayout = findViewById(R.id.scroll_linear);
        viewSponsors = findViewById(R.id.layout_sponsor_option);
        txtEventName = findViewById(R.id.txt_home_event_name);
        event_logo = findViewById(R.id.imageView_eventlogo);
        event_logo_right =findViewById(R.id.img_event_logo_right);
        txtNoFeatureErr = findViewById(R.id.txt_home_no_feature_err);

        //Initialising search feature views
        recyclerViewSearch = findViewById(R.id.search_recyclerview);
        searchResultLayout = findViewById(R.id.search_layout_linear);
        searchView = findViewById(R.id.edt_home_search);
        imgBtnAppSettings = findViewById(R.id.img_btn_app_settings);

        imgHomeHeader =findViewById(R.id.img_home_header);

    }

    /**
     * Load and set header image for the home screen
     */
    private void loadHomeHeader() {
        // Loads the bundled header drawable as a bitmap, showing a half-size thumbnail first and
        // center-cropping to fill the view; DiskCacheStrategy.ALL keeps both the source and the
        // resized image on disk for later launches.
        Glide.with(this)
                .load(R.drawable.home_head)
                .asBitmap()
                .thumbnail(0.5f)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imgHomeHeader);
    }

    /**
     * Case-insensitive substring match on the feature name, keeping list order; for example, the
     * query SPE becomes spe and matches Speakers but not Posters.
     */
    private List<FeaturePOJO> filter(List<FeaturePOJO> dataList, String newText) {
        // Both the query and each title are lower-cased, so letter case never affects a match.
        newText = newText.toLowerCase();
        List<FeaturePOJO> filteredList = new ArrayList<>();
        for (FeaturePOJO data : dataList) {
            String title = data.getFeatureName().toLowerCase();
            if (title.contains(newText)) {
                filteredList.add(data);
            }
        }
        return filteredList;
    }

    /**
     * Function to fill the global search recyclerview
     */
    private void setupSearchList(List<FeaturePOJO> featuresList) {

        // Both calls edit the passed list and return that same object, so the assignments do not
        // create new lists.
        List<FeaturePOJO> finalFeatureList = setUpFeatureIcons(featuresList);
        finalFeatureList = removeFeaturesNotToShowInMenu(finalFeatureList);

        // setHasFixedSize tells the RecyclerView its size does not depend on the adapter contents,
        // so filtering does not force a full relayout.
        recyclerViewSearch.setHasFixedSize(true);
        // The adapter is built once here; later searches replace its data through setFilter rather
        // than creating a new adapter.
        searchAdapter = new HomeSearchAdapter(this, finalFeatureList, finalFeatureList.size());
        recyclerViewSearch.setAdapter(searchAdapter);
    }

    /**
     * Assign display names to features that have a fixed name
     */
    private void setupHomeFeature(List<FeaturePOJO> featureList) {

        for (FeaturePOJO pojo : featureList
                ) {
            // Whatever name the database holds for code 102, the display and search name becomes
            // Speakers.
            if (pojo.getFeatureCode().equals("102")){
                pojo.setFeatureName("Speakers");
            }
        }

    }

    /**
     * Each map entry becomes one item_home view holding a group title, a horizontal feature list
     * and left and right arrow frames, added to the scroll layout in map order.
     */
    private void inflateHomeLayout(LinkedHashMap<String, List<FeaturePOJO>> featureMap) {
        for (String featureGroup : featureMap.keySet()) {
            Log.d(TAG, "map item " + featureMap.get(featureGroup).toString());
            View view = getLayoutInflater().inflate(R.layout.item_home, linearScrollLayout, false);
            TextView txtHomeGroupName = view.findViewById(R.id.txt_feature_section_name);
            FrameLayout frameRightArrow = view.findViewById(R.id.lay_right_arrow);
            FrameLayout frameLeftArrow = view.findViewById(R.id.lay_left_arrow);
            // The group title comes from the first feature in the group, so each group list must
            // hold at least one record or get(0) throws.
            txtHomeGroupName.setText(featureMap.get(featureGroup).get(0).getFeatureGroupName());
            RecyclerView recyclerViewFeature = view.findViewById(R.id.feature_recyclerview);
            // A horizontal LinearLayoutManager is required, because the scroll listener below
            // casts the layout manager to LinearLayoutManager.
            recyclerViewFeature.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            List<FeaturePOJO> featureList = featureMap.get(featureGroup);

            //assign feature icon to each feature record and remove features not shown in the menu
            List<FeaturePOJO> finalFeatureList = setUpFeatureIcons(featureList);
            // These edits act on the lists stored in the map; featuresList comes from a separate
            // getAllFeatures call, so it gets its own pass in setupSearchList.
            finalFeatureList = removeFeaturesNotToShowInMenu(finalFeatureList);

            //Assign display names to features that have a fixed name
            setupHomeFeature(finalFeatureList);

            // The adapter variable is captured by the anonymous scroll listener below, which reads
            // its item count on every scroll.
            HomeAdapter adapter = new HomeAdapter(this, finalFeatureList);
            recyclerViewFeature.setAdapter(adapter);

            linearScrollLayout.addView(view);

            // Arrow visibility changes only at the row ends; scrolling in the middle leaves the
            // last state in place.
            recyclerViewFeature.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    int lastVisibleItemPos = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    // With five features, once position 4 is visible the right arrow hides and the
                    // left arrow shows; the first-item check runs only when the end item is not
                    // visible.
                    if (lastVisibleItemPos == (adapter.getItemCount() - 1)) {
                        frameRightArrow.setVisibility(View.GONE);
                        frameLeftArrow.setVisibility(View.VISIBLE);
                    } else if (((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() == 0) {
                        frameLeftArrow.setVisibility(View.GONE);
                        frameRightArrow.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

    }

    /**
     * Assign feature icons for home feature records and search feature records
     */
    private List<FeaturePOJO> setUpFeatureIcons(List<FeaturePOJO> featureList) {
        // Sets a drawable id on each record by feature code; codes with no case, including 123 and
        // 126, keep whatever icon id they already had.
        for (int i=0; i < featureList.size(); i++) {
            // A switch on a String compares with equals, so codes must match exactly, with no
            // padding or leading zeros.
            switch (featureList.get(i).getFeatureCode()) {
                case "100":
                    featureList.get(i).setFeatureIconId(R.drawable.programs);
                    break;
                case "101":
                    featureList.get(i).setFeatureIconId(R.drawable.posters);
                    break;
                case "102":
                    featureList.get(i).setFeatureIconId(R.drawable.speaker);
                    break;
                case "103":
                    featureList.get(i).setFeatureIconId(R.drawable.attendees);
                    break;
                case "104":
                    featureList.get(i).setFeatureIconId(R.drawable.directory);
                    break;
                case "105":
                    featureList.get(i).setFeatureIconId(R.drawable.parkinginstruction);
                    break;
                case "106":
                    featureList.get(i).setFeatureIconId(R.drawable.pickupschedule);
                    break;
                case "107":
                    featureList.get(i).setFeatureIconId(R.drawable.flightschedule);
                    break;
                case "108":
                    featureList.get(i).setFeatureIconId(R.drawable.accomodation);
                    break;
                case "109":
                    featureList.get(i).setFeatureIconId(R.drawable.venuelayout);
                    break;
                case "110":
                    featureList.get(i).setFeatureIconId(R.drawable.stalllayout);
                    break;
                case "111":
                    featureList.get(i).setFeatureIconId(R.drawable.message);
                    break;
                case "112":
                    featureList.get(i).setFeatureIconId(R.drawable.attraction);
                    break;
                case "113":
                    featureList.get(i).setFeatureIconId(R.drawable.about);
                    break;
                case "114":
                    featureList.get(i).setFeatureIconId(R.drawable.exhibitors);
                    break;
                case "115":
                    featureList.get(i).setFeatureIconId(R.drawable.sponsors);
                    break;
                case "116":
                    featureList.get(i).setFeatureIconId(R.drawable.info);
                    break;
                case "117":
                    featureList.get(i).setFeatureIconId(R.drawable.help);
                    break;
                case "118":
                    featureList.get(i).setFeatureIconId(R.drawable.feedback);
                    break;
                case "119":
                    featureList.get(i).setFeatureIconId(R.drawable.notification);
                    break;
                case "121":
                    featureList.get(i).setFeatureIconId(R.drawable.socialmedia);
                    break;
                case "122":
                    featureList.get(i).setFeatureIconId(R.drawable.website);
                    break;
                case "120":
                    featureList.get(i).setFeatureIconId(R.drawable.virtualbadge);
                    break;
                case "124":
                    featureList.get(i).setFeatureIconId(R.drawable.todays);
                    break;
                case "125":
                    featureList.get(i).setFeatureIconId(R.drawable.myschedule);
                    break;
                case "127":
                    featureList.get(i).setFeatureIconId(R.drawable.spot_reg);
                    break;
                case "128":
                    featureList.get(i).setFeatureIconId(R.drawable.polling);
                    break;
                case "129":
                    featureList.get(i).setFeatureIconId(R.drawable.quiz);
                    break;
                case "132": //Registration Feature
                    featureList.get(i).setFeatureIconId(R.drawable.registration);
                    break;
                case "130": //Send Notification Feature
                    featureList.get(i).setFeatureIconId(R.drawable.send_notification);
                    break;
                case "1001":
                    featureList.get(i).setFeatureIconId(R.drawable.invitefriend);
                    break;
                case "131":
                    featureList.get(i).setFeatureIconId(R.drawable.login);
                    break;
                case "134":
                    featureList.get(i).setFeatureIconId(R.drawable.visitors_book);
                    break;
            }

        }
        // Returns the same list it was given, now carrying icons, so callers may use either
        // reference.
        return featureList;
    }

    /**
     * Remove features which shound not show in feature list or search list
     */
    private List<FeaturePOJO> removeFeaturesNotToShowInMenu(List<FeaturePOJO> finalFeatureList) {
        // Drops records with codes 123 and 126 from the passed list in place, so they appear
        // neither in the home rows nor in search.
        for (int i = 0; i < finalFeatureList.size(); i++) {
            switch (finalFeatureList.get(i).getFeatureCode()) {
                case "123":
                    finalFeatureList.remove(finalFeatureList.get(i));
                    // After a removal the next record shifts into index i, so i is stepped back to
                    // check it; for [123, 126, 100], removing 123 at i=0 leaves 126 at index 0,
                    // which the loop then checks instead of skipping.
                    i--;
                    break;
                case "126":
                    finalFeatureList.remove(finalFeatureList.get(i));
                    i--;
                    break;

            }
        }
        return finalFeatureList;
    }

    /**
     * Routes a feature record to its screen by code; a code with no case, such as 123 or 126, does
     * nothing.
     */
    public void groupMenuItemClicked(FeaturePOJO featuredata) {
        switch (featuredata.getFeatureCode()) {
            case "100": //start programs Activity
                doStartActivity(ProgramActivity.class);
                break;

            case "101": //start Poster Activity
                doStartActivity(PosterActivity.class);
                break;
            case "102": //start Speakers Activity
                doStartActivity(SpeakersContainerActivity.class);
                break;
            case "103": //start Attendees Activity
                doStartActivity(AttendeesActivity.class);
                break;
            case "104": //start Directory Activity
                doStartActivity(DirectoryCategoryActivity.class);
                break;
            case "105": //start Parkings Activity
                doStartActivity(ParkingActivity.class);
                break;
            case "106": //start Pickup Activity
                doStartActivity(PickupActivity.class);
                break;
            case "107": //start Flight Activity
                doStartActivity(FlightScheduleActivity.class);
                break;
            case "108": //start Accomodations Activity
                doStartActivity(AccomodationActivity.class);
                break;
            case "109": //start Venue Layout Activity
                doStartActivity(VenueLayoutActivity.class);
                break;
            case "110": //start Stall Layout Activity
                doStartActivity(StallLayoutActivity.class);
                break;
            case "111": //start Messages Activity
                doStartActivity(MessageActivity.class);
                break;
            case "112": //start Attractions Activity
                doStartActivity(AttractionActivity.class);
                break;
            case "113": //start About Activity
                doStartActivity(AboutActivity.class);
                break;
            case "114": //start Exibhitors Activity
                doStartActivity(ExhibitorsActivity.class);
                break;
            case "115": //start Sponsors Activity
                doStartActivity(SponsorsActivity.class);
                break;
            case "116": //start Info Centers Activity
                doStartActivity(InfoCenterActivity.class);
                break;
            case "117": //start Help Activity
                doStartActivity(AppHelpActivity.class);
                break;
            case "118": //start Feedback Activity
                doStartActivity(FeedbackActivity.class);
                break;
            case "119": //start Notification Activity
                doStartActivity(NotificationActivity.class);
                break;
            case "121": //start Social Media Activity
                doStartActivity(SocialMediaActivity.class);
                break;
            case "122": //start Web site Activity
                // The featureCode extra tells the target screen which feature opened it, the same
                // pattern used for codes 127, 128, 129 and 132.
                Intent intent3 = new Intent(HomeActivity2.this, EventWebsiteActivity.class);
                intent3.putExtra("featureCode", "122");
                startActivity(intent3);
                break;
            case "120": //start virtual badge Activity
                // A stored uniqueID counts as a verified badge: the badge screen opens with the
                // user details, and otherwise the badge login screen opens.
                if (preferences.getString("uniqueID", null) != null) {
                    Intent intent2 = new Intent(HomeActivity2.this, VirtualBadgeActivity.class);
                    // getUserDataFromPref builds a new object on each tap from the current
                    // preferences, so recently saved details are included.
                    intent2.putExtra("BadgeDetailsParcel", getUserDataFromPref());
                    startActivity(intent2);
                } else {
                    doStartActivity(BadgeLoginActivity.class);
                }
                break;
            case "124":
                Intent intent4 = new Intent(HomeActivity2.this, TodaysProgramActivity.class);
                startActivity(intent4);

                break;
            case "125":
                Intent intent5 = new Intent(HomeActivity2.this, MyScheduleActivity.class);
                startActivity(intent5);
                break;
            case "127":
                // Codes 127, 128 and 129 open the same WebsiteActivity and differ only in the
                // featureCode extra.
                Intent intent6 = new Intent(HomeActivity2.this, WebsiteActivity.class);
                intent6.putExtra("featureCode", "127");
                startActivity(intent6);
                break;
            case "128":
                Intent intent7 = new Intent(HomeActivity2.this, WebsiteActivity.class);
                intent7.putExtra("featureCode", "128");
                startActivity(intent7);
                break;
            case "132":   // Registration Feature
                Intent intent9 = new Intent(HomeActivity2.this, RegistrationActivity.class);
                intent9.putExtra("featureCode", "132");
                startActivity(intent9);
                break;
            case "129":
                Intent intent8 = new Intent(HomeActivity2.this, WebsiteActivity.class);
                intent8.putExtra("featureCode", "129");
                startActivity(intent8);
                break;
            case "130":   //Send Notification Feature
                // Sending notifications depends on a stored notification_status; without it the
                // badge login screen opens with the sendNotificationId extra set.
                if (preferences.getString("notification_status",null) != null){
                    doStartActivity(SendNotificationActivity.class);
                }else {
                    Intent loginIntent = new Intent(HomeActivity2.this, BadgeLoginActivity.class);
                    loginIntent.putExtra("sendNotificationId","sendNotification");
                    startActivity(loginIntent);
                }
                break;
            case "131": //Log into the application
                // Same check and targets as code 120, so the login feature and the virtual badge
                // feature behave the same.
                if (preferences.getString("uniqueID", null) != null) {
                    Intent intent2 = new Intent(HomeActivity2.this, VirtualBadgeActivity.class);
                    intent2.putExtra("BadgeDetailsParcel", getUserDataFromPref());
                    startActivity(intent2);
                } else {
                    doStartActivity(BadgeLoginActivity.class);
                }
                break;
            case "1001": //Invite Friend Feature
                // Inviting needs a verified badge, so without uniqueID the login screen opens and
                // the method returns before building the share intent.
                if (preferences.getString("uniqueID", null) == null) {
                    //User has not verified his badge yet, so open badge login activity
                    startActivity(new Intent(HomeActivity2.this, BadgeLoginActivity.class));
                    return;
                }
                // The saved user name is added to the subject line and defaults to empty when not
                // stored.
                String name = preferences.getString("name", "");

                // An implicit ACTION_SEND intent of type text/plain lets the system offer any app
                // that can share plain text.
                Intent i = new Intent();
                i.setType("text/plain");
                i.setAction(Intent.ACTION_SEND);
                i.putExtra(Intent.EXTRA_SUBJECT, "Invitation to join APICON 2019, Kochi  on 7-10 Feb 2019 from " + name );
                i.putExtra(Intent.EXTRA_TEXT, "Dear Friend,\n\nI have registered for the  APICON 2019 to be held in Kochi  on 7th February 2019 to 10th February 2019 and it would be great if you too can join. \n\nKochi  is a beautiful place and it would be the perfect time for a visit as well as attend the conference. Let\u2019s plan a get-together. You can register for APICON 2019 http://www.event-site.example from right here or you can download their very useful APP from Play Store and App Store.\n Android App:https://bit.ly/2MOlam0 \niPhone App: https://apple.co/2wThCoL \n\nLet me know when you have registered");
                startActivity(i);
                break;
            case "134":
                //Open Pharma Login Activity
                doStartActivity(PharmaLoginActivity.class);
                break;

        }
    }

    /**
     * Copies name, photo, registration number and category name from preferences, defaulting each
     * to empty; the result is sent as an intent extra, so AttendeesPOJO must be Parcelable or
     * Serializable.
     */
    private AttendeesPOJO getUserDataFromPref() {
        AttendeesPOJO pojo = new AttendeesPOJO();
        pojo.setName(preferences.getString("name", ""));
        pojo.setPhoto(preferences.getString("image", ""));
        pojo.setRegister_number(preferences.getString("reg_no", ""));
        pojo.setCategory_name(preferences.getString("category_name", ""));
        return pojo;
    }

    /**
     * Starts a screen with no extras; any case that needs extras builds its own Intent instead.
     */
    private void doStartActivity(Class<?> aClass) {
        startActivity(new Intent(HomeActivity2.this, aClass));
    }

    /**
     * Navigate to the event selection screen when the app settings screen returns RESULT_OK
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 998 must match the request code in openAppUpdate, and any other result, such as the user
        // backing out, leaves the home screen as it is.
        if (requestCode == 998 && resultCode == RESULT_OK){
            startActivity(new Intent(HomeActivity2.this, EventChooseActivity.class));
            // finish removes this home screen from the back stack, so back from event selection
            // does not return to the previous event's home.
            finish();
        }
    }

    /**
     * Started for a result so that onActivityResult can react when the settings screen returns
     * RESULT_OK.
     */
    private void openAppUpdate() {
        Intent intentUpdate = new Intent(this, AppSettingsActivity.class);
        startActivityForResult(intentUpdate, 998);
    }

    @Override
    public void onBackPressed() {
        // On a second press within the window the default back handling runs and the method
        // returns, so no new toast or timer starts.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Press once again to exit", Toast.LENGTH_SHORT).show();
        // The Handler is created on the main thread, so the reset runs there; for example,
        // pressing at 0 ms and again at 1500 ms exits, while a second press at 2500 ms only shows
        // the toast again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);

    }

}
