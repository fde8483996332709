/*
 * Lists stored visitors and filters them by name from a search action. onCreate loads every
 * visitor once through VisitorsDAO, chooses between the list and a no-data message, and hands the
 * list to VisitorsBookViewAdapter. Each change in the search text filters that full list again and
 * pushes the result into the adapter with setFilter, so deleting characters widens the result
 * again.
 */
package com.zs.apicon.visitors_book;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.zs.apicon.R;
import com.zs.apicon.common.GlobalClass;
import com.zs.apicon.splash.feature_models.AttendeesPOJO;

import java.util.ArrayList;
import java.util.List;

public class VisitorsBookViewActivity extends AppCompatActivity {

  private static final String TAG = "VisitorsBookViewActivity";
  private RecyclerView recyclerView;
  private VisitorsBookViewAdapter adapter;
  private SearchView searchView;
  private VisitorsDAO visitorsDAO;
  private TextView txtNoData;
  /**
   * Full list loaded in onCreate; filtering always starts from it and never changes it.
   */
  private List<AttendeesPOJO> visitorsList;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_visitors_book_view);
    Toolbar toolbar=findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    setToolbarBg(toolbar);
    initViews();
    visitorsDAO=new VisitorsDAO(this);
    visitorsList=visitorsDAO.getAllVisitors();
    Log.d(TAG,"ListFromDB:::"+visitorsList.toString());

    // A null or empty list shows the no-data text in place of the list; this choice is made only
    // here.
    if (visitorsList == null || visitorsList.isEmpty()){
      txtNoData.setVisibility(View.VISIBLE);
      recyclerView.setVisibility(View.GONE);
    }
    else{
      recyclerView.setVisibility(View.VISIBLE);
      txtNoData.setVisibility(View.GONE);
    }
    adapter=new VisitorsBookViewAdapter(this,visitorsList);
    recyclerView.setAdapter(adapter);

  }

  /**
   * Vertical list with dividers between rows and default change animations.
   */
  private void initViews(){
    recyclerView=findViewById(R.id.recycler_view);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    txtNoData=findViewById(R.id.txt_no_data);
  }

  private void setToolbarBg(Toolbar toolbar) {
    DisplayMetrics displayMetrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    int width=displayMetrics.widthPixels;
    GlobalClass.loadImages(this,GlobalClass.getToolbarHeight(this),width,toolbar,R.drawable.toolbar_bg);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.search,menu);
    MenuItem myActionMenuItem = menu.findItem( R.id.action_search);
    // The search action's view is a SearchView; its listener is attached here, so filtering works
    // only after the menu has been created.
    searchView=(SearchView)myActionMenuItem.getActionView();
    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
      @Override
      public boolean onQueryTextSubmit(String s) {
        // Returning false leaves submit to SearchView's default handling, since filtering already
        // ran on each keystroke.
        return false;
      }

      @Override
      public boolean onQueryTextChange(String s) {
        Log.i("onQueryTextChange", s);
        List<AttendeesPOJO> filteredList=filter(visitorsList,s);
        Log.d(TAG,"FilteredList:::"+filteredList.toString());
        adapter.setFilter(filteredList);
        return true;
      }
    });
    return true;
  }

  /**
   * Case-insensitive substring match on the name that keeps list order: query "an" matches "Anita"
   * and "Ryan". Visitors with a null name are always left out, even for an empty query, which
   * otherwise keeps everyone.
   */
  private List<AttendeesPOJO> filter(List<AttendeesPOJO> visitorsList,String txt){
    Log.d(TAG,"listFromDB_Filter:::"+visitorsList.toString());
    txt=txt.toLowerCase();
    List<AttendeesPOJO> filteredList=new ArrayList<>();
    for (AttendeesPOJO attendeesPOJO:visitorsList){
      if (attendeesPOJO.getName() != null) {
        String name = attendeesPOJO.getName().toLowerCase();
        Log.d(TAG,"ConditionLog:::");
        if (name.contains(txt)){
          filteredList.add(attendeesPOJO);
        }
      }
    }
    return filteredList;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    // Respond to the action bar's Up/Home button
    if (item.getItemId() == android.R.id.home) {
      // Up closes this screen; the item is still passed on to super.
      finish();
    }

    return super.onOptionsItemSelected(item);
  }
}
