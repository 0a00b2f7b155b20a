/*
 * Shows the return log of one product instance as a list. On creation it inflates the layout and
 * binds BillAdapter to the list. It then hides the empty-state view and posts a GET_PRD_INST_LOGS
 * request for the "prd_inst_id" intent extra through CacheDataLoader. onQueryComplete reads the
 * loaded PrdInstBill, replaces the shared logs field and refreshes the adapter, or shows the
 * empty-state view when nothing usable came back. BillAdapter reads that same logs field on every
 * call, so the list shows whichever list was last assigned.
 */
package com.welvetor.torrevia.activity.purchase;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.pojo.PrdInstBill;
import com.welvetor.torrevia.entity.pojo.PrdInstLog;
import com.welvetor.torrevia.entity.req.PrdInstReq;
import com.welvetor.torrevia.utils.StringUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Bill extends BaseActivity {

    private ListView mBillList = null;
    private BaseAdapter mAdapter = null;

    /**
     * Created with this class's name and this activity; initRequest hands it the request, and
     * onQueryComplete reads its data.
     */
    private CacheDataLoader dataLoader = new CacheDataLoader(Bill.class.getName(), this);

    /**
     * Starts empty so the adapter reports zero rows before the response arrives; on load it is
     * replaced by the bill's list rather than filled in place.
     */
    private List<PrdInstLog> logs = new ArrayList<PrdInstLog>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        getSupportActionBar().setTitle(getResources().getString(R.string.bill_detail_page_title));
    }

    private void initView(){
        setContentView(R.layout.purchase_bill_layout);
        mBillList = (ListView)findViewById(R.id.bill_list);
        mAdapter = new BillAdapter();
        mBillList.setAdapter(mAdapter);

        Intent intent = getIntent();
        findViewById(R.id.no_data).setVisibility(View.GONE);
        // getStringExtra returns null when the extra is absent, and that null then goes into the
        // request as the instance id.
        initRequest(intent.getStringExtra("prd_inst_id"));
    }

    private void initRequest(String prd_inst_id) {
        PrdInstReq prdInstReq = new PrdInstReq();
        prdInstReq.setPrd_inst_id(prd_inst_id);
        prdInstReq.setCmd(HttpTagDispatch.HttpTag.GET_PRD_INST_LOGS);
        HttpDataRequest request = HttpReqFactory.getInstance().post(prdInstReq,this);
        dataLoader.loadData(2,request);
    }

    @Override
    public void onQueryComplete(BaseDataLoader loader, boolean result) {
        // The cast expects the loader's data to be a PrdInstBill; the result flag is not
        // consulted, only whether the bill and its log list are present.
        PrdInstBill bill =(PrdInstBill)loader.getData();
        if(bill != null && bill.getLogs() != null){
            // An empty list shows the empty state and keeps whatever logs were shown before.
            if(bill.getLogs().size() == 0){
                findViewById(R.id.no_data).setVisibility(View.VISIBLE);
            }else{
                findViewById(R.id.no_data).setVisibility(View.GONE);
                // The reference is swapped before notifying, so getCount and getView already see
                // the new list when the view refreshes.
                logs = bill.getLogs();
                mAdapter.notifyDataSetChanged();
            }
        }else{
            findViewById(R.id.no_data).setVisibility(View.VISIBLE);
        }
    }


    /**
     * Adapter backed by the outer logs field, with each row's position used as its item id. A row
     * is inflated only when no recycled view is passed in.
     */
    class BillAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return logs.size();
        }

        @Override
        public Object getItem(int i) {
            return logs.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i,View view,ViewGroup parent){
            if(view == null){
                view = getLayoutInflater().inflate(R.layout.purchase_bill_list_item,null);
            }
            TextView circle = (TextView)view.findViewById(R.id.circle);
            // Rows are numbered in reverse: with 5 logs, row 0 shows 5 and row 4 shows 1.
            circle.setText(""+(logs.size() - i));//circle

            TextView return_date = (TextView)view.findViewById(R.id.return_date);
            TextView return_detail = (TextView)view.findViewById(R.id.return_detail);
            // A new formatter per row parses the year-month-day hour:minute:second text, and a
            // second pattern re-formats it as month, day and time without the year.
            DateFormat format =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String returnData = logs.get(i).getReturn_date();
            Date returnD;
            // Fallback label, kept when parsing fails, because the ParseException is caught and
            // ignored.
            String date = "未知";
            try {
                returnD = format.parse(returnData);
                format = new SimpleDateFormat("MM月dd日 HH:mm:ss");
                date = format.format(returnD);
            } catch (ParseException e) {
            }
            return_date.setText(date);//return_date


            // Both amounts pass through StringUtil.fen2yuan, and each is followed by the
            // monetary_unit string in the row text.
            String returnAmount = StringUtil.fen2yuan(logs.get(i).getReturn_amount());
            String returnBalance = StringUtil.fen2yuan(logs.get(i).getReturn_balance());
            return_detail.setText("本次返还"+returnAmount+getResources().getString(R.string.monetary_unit)+" 待返还"+returnBalance+getResources().getString(R.string.monetary_unit));

            View line = view.findViewById(R.id.bottom_line);
            if(i == logs.size()){
                line.setVisibility(View.INVISIBLE);
            }
            if(i == 0){
                line.setVisibility(View.VISIBLE);
            }
            return view;
        }
    }
}
