/*
 * Shows each visitor as a row with name, registration number, a shortened visit time, a
 * collapsible remark and a sync icon. The list comes from the constructor and is replaced as a
 * whole by setFilter, which copies the given items and redraws every row. A remark's expanded
 * state lives only in the row views and the toggle's label, so it is reset on every bind.
 */
package com.zs.apicon.visitors_book;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zs.apicon.R;
import com.zs.apicon.common.GlobalClass;
import com.zs.apicon.splash.feature_models.AttendeesPOJO;

import java.util.ArrayList;
import java.util.List;

public class VisitorsBookViewAdapter extends RecyclerView.Adapter<VisitorsBookViewAdapter.ViewHolder> {

  private static final String TAG = "VisitorsBookViewAdapter";

  //Variable
  private List<AttendeesPOJO> attendeesPOJOList;
  private Context context;

  public VisitorsBookViewAdapter(Context context, List<AttendeesPOJO> attendeesPOJOList){
    this.context=context;
    // Keeps the caller's list itself, not a copy, until setFilter replaces it.
    this.attendeesPOJOList=attendeesPOJOList;
  }

  @NonNull
  @Override
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view= LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_visitors_book, parent, false);
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
    // Rows are recycled, so the remark views and the toggle label are reset to collapsed on every
    // bind; otherwise a row expanded earlier would open on a different visitor.
    AttendeesPOJO attendeesPOJO=attendeesPOJOList.get(position);
    holder.txtName.setText(attendeesPOJO.getName());
    holder.txtRegNo.setText(attendeesPOJO.getRegister_number());
    // Input is day/month/year with seconds; output keeps the day, short month name, hour and
    // minute, and drops the year and seconds.
    holder.txtDate.setText(GlobalClass.convertDate(attendeesPOJO.getVisitedDate(),"dd/MM/yyyy hh:mm:ss","dd MMM hh:mm"));
    holder.txtRemarkTitle.setVisibility(View.GONE);
    holder.txtRemark.setVisibility(View.GONE);
    holder.txtOptMoreLess.setText("More...");
    // The toggle appears only when there is non-empty remark text. When it is hidden, old remark
    // text may stay in the view, but nothing can reveal it.
    if (attendeesPOJO.getRemarks() != null){
      if (!attendeesPOJO.getRemarks().isEmpty()){
        holder.txtOptMoreLess.setVisibility(View.VISIBLE);
        holder.txtRemark.setText(attendeesPOJO.getRemarks());
      }
      else {
        holder.txtOptMoreLess.setVisibility(View.GONE);
      }
    }
    else{
      holder.txtOptMoreLess.setVisibility(View.GONE);
    }

    // The sync icon is shown for any status other than "0".
    if (attendeesPOJO.getSyncStatus().equals("0")){
      holder.imgSyncStatus.setVisibility(View.GONE);
    }
    else{
      holder.imgSyncStatus.setVisibility(View.VISIBLE);
    }

    //Listener
    holder.txtOptMoreLess.setOnClickListener(view -> {
      // The label text is the state: "More..." expands the remark and its title, and "Less"
      // collapses them.
      if (holder.txtOptMoreLess.getText().toString().equals("More...")){
        holder.txtRemarkTitle.setVisibility(View.VISIBLE);
        holder.txtRemark.setVisibility(View.VISIBLE);
        holder.txtOptMoreLess.setText("Less");
      }
      else{
        holder.txtRemarkTitle.setVisibility(View.GONE);
        holder.txtRemark.setVisibility(View.GONE);
        holder.txtOptMoreLess.setText("More...");
      }
    });

  }

  @Override
  public int getItemCount() {
    // A null list counts as zero rows.
    return attendeesPOJOList != null ? attendeesPOJOList.size():0;
  }

  public void setFilter(List<AttendeesPOJO> listItems){
    // Copies listItems into a new list, so later changes to the caller's list do not reach the
    // adapter, then redraws all rows.
    attendeesPOJOList=new ArrayList<>();
    attendeesPOJOList.addAll(listItems);
    notifyDataSetChanged();
  }

  /**
   * Holds one row's views, looked up once when the row is inflated so binding does no view
   * searches.
   */
  public class ViewHolder extends RecyclerView.ViewHolder {
    private View view;
    private TextView txtName;
    private TextView txtRegNo;
    private TextView txtRemark;
    private TextView txtDate;
    private TextView txtRemarkTitle;
    private TextView txtOptMoreLess;
    private ImageView imgSyncStatus;

    public ViewHolder(View itemView) {
      super(itemView);
      view=itemView;
      txtName=view.findViewById(R.id.txt_visitor_name);
      txtRegNo=view.findViewById(R.id.txt_reg_no);
      txtRemark=view.findViewById(R.id.txt_remark);
      txtDate=view.findViewById(R.id.txt_date);
      txtRemarkTitle=view.findViewById(R.id.textView28);
      txtOptMoreLess=view.findViewById(R.id.txt_more_less);
      imgSyncStatus=view.findViewById(R.id.img_sync_status);
    }
  }
}
