/*
 * Income calculator screen for one product: it reads the product id, return type, minimum amount,
 * rate, cycle and starting amount from the launching intent, then asks CalcPresenter to compute a
 * return plan. A first calculation is requested as soon as the view is set up, and again on each
 * button press whose amount passes the minimum check. The presenter answers through the ICalcView
 * callbacks: handleSuccess hands an IncomeCalcRes to setData, which fills the total labels and
 * picks a list adapter. One adapter is a SimpleAdapter for exactly five columns; OtherSizeAdapter
 * draws two to four columns from the rows that parseResponse builds. Amounts are kept multiplied
 * by 100 in depositAmount, and minAmount is compared on that same scale.
 */
package com.welvetor.torrevia.activity.product;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.torrevia.module.mvp.model.CalcReturnPlanItem;
import com.welvetor.torrevia.module.mvp.model.IncomeCalcRes;
import com.welvetor.torrevia.module.mvp.presenter.CalcPresenter;
import com.welvetor.torrevia.module.mvp.view.ICalcView;
import com.welvetor.torrevia.utils.StringUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 收益计算器
 */
public class IncomeCalcuate extends BaseActivity implements ICalcView {

    /**
     * 产品ID
     */
    private String prdId;
    /**
     * 投资金额
     */
    private double depositAmount;
    /**
     * Raw amount text from the intent, used only to prefill the amount field; depositAmount holds
     * the same value multiplied by 100.
     */
    private String strDepositAmount;
    /**
     * 投资周期
     */
    private int term;
    /**
     * 月利率
     */
    private double monAnnRates;
    /**
     * 月回收金额
     */
    private double monRecalaim;
    private double incomeAmount;
    /**
     * Passed unchanged to the presenter; the values "3" and "4" also hide parts of the layout in
     * initView.
     */
    private String returnType;
    /**
     * Compared directly with depositAmount, so it is on the same ×100 scale; it stays 0 when the
     * intent gives no value.
     */
    private double minAmount;

    @InjectView(R.id.edit_amount)
    EditText mAmount;
    @InjectView(R.id.tv_cycle)
    TextView mCycle;
    @InjectView(R.id.tv_income)
    TextView mIncome;
    @InjectView(R.id.tv_reclaim)
    TextView mReclaim;
    @InjectView(R.id.btn_calcuate)
    Button mCalcuate;
    @InjectView(R.id.list_income)
    ListView mIncomeListView;
    @InjectView(R.id.col1)
    TextView headerCol1;
    @InjectView(R.id.col2)
    TextView headerCol2;
    @InjectView(R.id.col3)
    TextView headerCol3;
    @InjectView(R.id.col4)
    TextView headerCol4;
    @InjectView(R.id.col5)
    TextView headerCol5;
    @InjectView(R.id.list_header)
    View listHeader;
    @InjectView(R.id.return_per_month)
    View return_per_month;
    @InjectView(R.id.layout_return_amount)
    View return_amount;
    @InjectView(R.id.tv_highest_income)
    TextView highest_income;

    /**
     * from and to pair up by index for the SimpleAdapter: map key "col1" goes to tv_term, "col2"
     * to tv_term_amount, and so on up to "col5" to tv_remain_principal.
     */
    private String from[];
    private int to[];

    /**
     * Text shown as the cycle label in place of the term, but only for return type "4".
     */
    private String bonusCycle;


    /**
     * Holds the dialog from the latest showLoading call, so hideLoading can dismiss it.
     */
    private Dialog mDialog = null;

    private CalcPresenter presenter;

    /**
     * The order matters here. inject must run before initView, which uses the bound fields.
     * initData fills term and strDepositAmount, which initView reads. The presenter must exist
     * before initView, because initView sends the first calc request.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_income_calcuate);
        ButterKnife.inject(this);

        prdId = getIntent().getStringExtra("prd_id");
        returnType = getIntent().getStringExtra("return_type");
        String amount = getIntent().getStringExtra("min_amount");
        bonusCycle = getIntent().getStringExtra("bonus_cycle");
        // With an empty or missing extra, minAmount keeps its default of 0, so every amount passes
        // the button's minimum check.
        if (!TextUtils.isEmpty(amount)) {
            minAmount = StringUtil.parseDouble(amount);
        }

        presenter = new CalcPresenter(this);
        initData();
        initView();
    }

    @Override
    public void showLoading() {
        mDialog = this.showProgressDialog(true, true, null);
    }

    @Override
    public void hideLoading() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * processExtraAction runs for every error before the code is checked. The fixed code
     * "10000008" leads to logout; any other code shows the server message, or a generic
     * service-error string when the message is empty.
     */
    @Override
    public void handleError(String code, String msg, String jsonResponse) {
        processExtraAction(code, msg, jsonResponse);
        if ("10000008".equals(code)) {
            logout();
        } else {
            // 自定义错误处理
            if (!TextUtils.isEmpty(msg)) {
                showToast(msg);
            } else {
                showToast(getString(R.string.string_http_service_error));
            }
        }
    }

    /**
     * A null result or one of another type is ignored, so the screen keeps its previous values.
     */
    @Override
    public void handleSuccess(Object data) {
        if ((data != null) && (data instanceof IncomeCalcRes)) {
            IncomeCalcRes incomeCalcRes = (IncomeCalcRes) data;
            setData(incomeCalcRes);
        }
    }

    /**
     * Adjusts the layout for the return type, fills the cycle and amount fields, attaches the
     * button and text listeners, and then requests an immediate calculation with the amount taken
     * from the intent.
     */
    private void initView() {
        if("3".equals(returnType)){
            return_per_month.setVisibility(View.GONE);
        }else if("4".equals(returnType)){
            return_amount.setVisibility(View.GONE);
            highest_income.setText(R.string.label_high_income);
            setTitle(getString(R.string.income_calcuate_tips2));
        }
        // The bonus cycle replaces the term only when both conditions hold; otherwise the term is
        // shown with a month suffix. A missing cycle extra gives whatever parseInteger returns for
        // it.
        if("4".equals(returnType)&& !TextUtils.isEmpty(bonusCycle)){
            mCycle.setText(bonusCycle);
        }else{
            mCycle.setText(term + "个月");
        }
        mAmount.setText(strDepositAmount);
        // Puts the cursor after the prefilled text.
        mAmount.setSelection(mAmount.getText().length());
        mCalcuate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both sides use the ×100 scale. For example, with minAmount 10000 and "50" typed,
                // depositAmount is 5000, so the dialog appears with "#amount" replaced by the
                // converted minimum, and no request is sent.
                if(depositAmount < minAmount){
                    showOkCustomDialog(getString(R.string.less_than_mini_cash).replace("#amount",StringUtil.fenToyuan(minAmount)));

                }else{
                    presenter.calc(prdId, StringUtil.double2String(depositAmount),returnType);
                }
            }

        });

        mAmount.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button is enabled only while the field has text.
                mCalcuate.setEnabled(s.length() > 0);
                mAmount.setSelection(s.length());
                // depositAmount is recomputed on every edit, so the click handler always sees the
                // current field value; typing "12.5" gives 1250.
                depositAmount = StringUtil.mul(StringUtil.parseDouble(mAmount.getText().toString()), 100);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        presenter.calc(prdId, StringUtil.double2String(depositAmount),returnType);
    }

    /**
     * Reads the rate, term and starting amount from the intent extras, and fixes the
     * column-key-to-view-id mapping that IncomeAdapter uses.
     */
    private void initData() {
        monAnnRates = StringUtil.parseDouble(getIntent().getStringExtra("average_income_rate"));
        term = StringUtil.parseInteger(getIntent().getStringExtra("average_income_cycle"));
        strDepositAmount = getIntent().getStringExtra("average_income_amount");
        // The amount is scaled by 100 here, matching the scale that the text watcher uses.
        depositAmount = StringUtil.mul(StringUtil.parseDouble(strDepositAmount), 100);

        from = new String[]{"col1", "col2", "col3", "col4", "col5"};
        to = new int[]{R.id.tv_term, R.id.tv_term_amount, R.id.tv_term_principal, R.id.tv_current_income,
                R.id.tv_remain_principal};

    }

    /**
     * Fills the monthly-return and total-income labels with the currency suffix, then fills the
     * list. The five-column path is taken only when all five header titles are non-empty and at
     * least one row exists; every other case goes to OtherSizeAdapter.
     */
    private void setData(IncomeCalcRes incomeCalcRes) {
        mIncomeListView.setFocusable(false);
        mReclaim.setText(incomeCalcRes.getMonth_amount() + getString(R.string.monetary_unit));
        mIncome.setText(incomeCalcRes.getTotal_bonus() + getString(R.string.monetary_unit));
        String col1 = incomeCalcRes.getCol_head() != null ? incomeCalcRes.getCol_head().getCol1() : null;
        String col2 = incomeCalcRes.getCol_head() != null ? incomeCalcRes.getCol_head().getCol2() : null;
        String col3 = incomeCalcRes.getCol_head() != null ? incomeCalcRes.getCol_head().getCol3() : null;
        String col4 = incomeCalcRes.getCol_head() != null ? incomeCalcRes.getCol_head().getCol4() : null;
        String col5 = incomeCalcRes.getCol_head() != null ? incomeCalcRes.getCol_head().getCol5() : null;

        if (incomeCalcRes.getCol_value() != null && incomeCalcRes.getCol_value().size() > 0 && !TextUtils.isEmpty(col1) && !TextUtils.isEmpty(col2)
                && !TextUtils.isEmpty(col3) && !TextUtils.isEmpty(col4) && !TextUtils.isEmpty(col5)) {
            // The rows become col1..col5 maps that SimpleAdapter binds through from and to.
            mIncomeListView.setAdapter(new IncomeAdapter(this, getIncomePlanData(incomeCalcRes.getCol_value()), R.layout.item_income_calcuate, from, to));
            //set header
            if (incomeCalcRes.getCol_head() != null) {
                listHeader.setVisibility(View.VISIBLE);
                headerCol1.setText(col1);
                headerCol2.setText(col2);
                headerCol3.setText(col3);
                headerCol4.setText(col4);
                headerCol5.setText(col5);
            } else {
                listHeader.setVisibility(View.GONE);
            }
        } else {
            // A null row list is replaced by an empty one so getIncomePlanData can loop over it.
            // In that case the list shows only the header row.
            List<List<String>> lists = parseResponse(incomeCalcRes, getIncomePlanData(incomeCalcRes.getCol_value() != null
                    ? incomeCalcRes.getCol_value() : new ArrayList<CalcReturnPlanItem>()));
            OtherSizeAdapter adapter = new OtherSizeAdapter(lists);
            mIncomeListView.setAdapter(adapter);
        }

    }

    /**
     * 解析从服务器获取到的数据
     */
    private List<List<String>> parseResponse(IncomeCalcRes incomeCalcRes, List<Map<String, Object>> mIncomeList) {

        // Result shape: index 0 is the header row and each later index is one data row. With n
        // data maps, the result has n+1 lists.
        List<List<String>> lists = new ArrayList<List<String>>();

        List<String> list;

        String col1 = incomeCalcRes.getCol_head() != null ? incomeCalcRes.getCol_head().getCol1() : null;
        String col2 = incomeCalcRes.getCol_head() != null ? incomeCalcRes.getCol_head().getCol2() : null;
        String col3 = incomeCalcRes.getCol_head() != null ? incomeCalcRes.getCol_head().getCol3() : null;
        String col4 = incomeCalcRes.getCol_head() != null ? incomeCalcRes.getCol_head().getCol4() : null;
        String col5 = incomeCalcRes.getCol_head() != null ? incomeCalcRes.getCol_head().getCol5() : null;
        Map<String, Object> map;

        // Starting at -1 makes the first pass build the header. The result therefore always holds
        // at least one list, which is what OtherSizeAdapter reads as lists.get(0).
        for (int i = -1; i < mIncomeList.size(); i++) {
            list = new ArrayList<String>();
            if (i == -1) {
                // header row: columns are taken in order up to the first empty one
                if (!TextUtils.isEmpty(col1)) {
                    list.add(col1);
                    if (!TextUtils.isEmpty(col2)) {
                        list.add(col2);
                        if (!TextUtils.isEmpty(col3)) {
                            list.add(col3);
                            if (!TextUtils.isEmpty(col4)) {
                                list.add(col4);
                                if (!TextUtils.isEmpty(col5)) {
                                    list.add(col5);
                                }
                            }
                        }
                    }
                }
            } else {
                map = mIncomeList.get(i);

                String a1 = (String) map.get("col1");
                String a2 = (String) map.get("col2");
                String a3 = (String) map.get("col3");
                String a4 = (String) map.get("col4");
                String a5 = (String) map.get("col5");

                // A data row takes a cell for each column whose header title is non-empty, checked
                // one column at a time. With titles col1, col2 and col4 set, a row becomes [a1,
                // a2, a4].
                if (!TextUtils.isEmpty(col1)) {
                    list.add(a1);
                }
                if (!TextUtils.isEmpty(col2)) {
                    list.add(a2);
                }

                if (!TextUtils.isEmpty(col3)) {
                    list.add(a3);
                }

                if (!TextUtils.isEmpty(col4)) {
                    list.add(a4);
                }

                if (!TextUtils.isEmpty(col5)) {
                    list.add(a5);
                }
            }
            lists.add(list);
        }

        return lists;
    }

    /**
     * Draws the rows from parseResponse into the shared item layout. It shows a number of cells
     * chosen by the size of the header row, and the header row itself is drawn as position 0.
     */
    class OtherSizeAdapter extends BaseAdapter {

        private List<List<String>> lists;

        public OtherSizeAdapter(List<List<String>> lists) {
            this.lists = lists;
        }

        @Override
        public int getCount() {
            // One header row plus the data rows received.
            return lists.size();
        }

        /**
         * Neither getItem nor getItemId is used to look rows up; every row reads its data from
         * lists inside getView.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses convertView when possible and keeps its TextViews in a ViewHolder stored as the
         * view's tag, so findViewById runs only for newly inflated rows.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(IncomeCalcuate.this, R.layout.item_income_calcuate, null);
                holder = new ViewHolder();
                holder.currentIncome = (TextView) convertView.findViewById(R.id.tv_current_income);
                holder.term = (TextView) convertView.findViewById(R.id.tv_term);
                holder.termAmount = (TextView) convertView.findViewById(R.id.tv_term_amount);
                holder.termPrincipal = (TextView) convertView.findViewById(R.id.tv_term_principal);
                holder.remainPrincipal = (TextView) convertView.findViewById(R.id.tv_remain_principal);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The header row size decides the layout for every row. With 2 it shows term and
            // amount; with 3 it shows amount, principal and income; with 4 it shows all but
            // remaining principal. Any other size (0, 1 or 5) sets no text at all.
            switch (lists.get(0).size()) {
                case 2:
                    holder.termPrincipal.setVisibility(View.GONE);
                    holder.currentIncome.setVisibility(View.GONE);
                    holder.remainPrincipal.setVisibility(View.GONE);
                    holder.term.setText(lists.get(position).get(0));
                    holder.termAmount.setText(lists.get(position).get(1));
                    break;
                case 3:
                    holder.term.setVisibility(View.GONE);
                    holder.remainPrincipal.setVisibility(View.GONE);
                    holder.termAmount.setText(lists.get(position).get(0));
                    holder.termPrincipal.setText(lists.get(position).get(1));
                    holder.currentIncome.setText(lists.get(position).get(2));
                    break;
                case 4:
                    holder.remainPrincipal.setVisibility(View.GONE);
                    holder.term.setText(lists.get(position).get(0));
                    holder.termAmount.setText(lists.get(position).get(1));
                    holder.termPrincipal.setText(lists.get(position).get(2));
                    holder.currentIncome.setText(lists.get(position).get(3));
                    break;
                default:

                    break;
            }

            // Only the header row at position 0 gets the highlight colour in all five cells.
            if (position == 0) {
                holder.term.setTextColor(getResources().getColor(R.color.highlight_text_color));
                holder.termAmount.setTextColor(getResources().getColor(R.color.highlight_text_color));
                holder.termPrincipal.setTextColor(getResources().getColor(R.color.highlight_text_color));
                holder.currentIncome.setTextColor(getResources().getColor(R.color.highlight_text_color));
                holder.remainPrincipal.setTextColor(getResources().getColor(R.color.highlight_text_color));
            }

            if (convertView != null) {
                // (position + 2) % 2 equals position % 2 for non-negative positions. Even rows,
                // header included, are white and odd rows are grey.
                if ((position + 2) % 2 == 0) {
                    convertView.setBackgroundColor(Color.WHITE);
                } else {
                    convertView.setBackgroundColor(getResources().getColor(R.color.color_grey_background));
                }
            }

            return convertView;
        }
    }

    /**
     * Holds the five cell views of one row layout so that recycled rows skip the lookups.
     */
    class ViewHolder {
        TextView term;
        TextView termAmount;
        TextView termPrincipal;
        TextView currentIncome;
        TextView remainPrincipal;
    }

    private void calcuateReclaim() {
        depositAmount = StringUtil.parseInteger(mAmount.getText().toString());
        double r = 1 / (monAnnRates + 1);
        monRecalaim = depositAmount / ((1 - Math.pow(r, term)) / monAnnRates);
        monRecalaim = formatAmount(monRecalaim);

    }

    private double formatAmount(double amount) {
        DecimalFormat decimalFormat = new DecimalFormat("#0.00");
        decimalFormat.setRoundingMode(RoundingMode.FLOOR);
        return Double.parseDouble(decimalFormat.format(amount));
    }

    private String double2String(double d) {
        DecimalFormat decimalFormat = new DecimalFormat("#0.00");
        return "" + decimalFormat.format(d);
    }

    /**
     * SimpleAdapter does the binding through from and to; this subclass only stripes the rows.
     * Here even positions are grey and odd ones white, the reverse of OtherSizeAdapter.
     */
    class IncomeAdapter extends SimpleAdapter {

        public IncomeAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            if (view != null) {
                if ((position + 2) % 2 == 0) {
                    view.setBackgroundColor(getResources().getColor(R.color.color_grey_background));
                } else {
                    view.setBackgroundColor(Color.WHITE);
                }
            }
            return view;
        }
    }

    /**
     * Turns each plan item into a map under the keys "col1" to "col5", the keys that both
     * parseResponse and the SimpleAdapter's from array read. The caller must pass a non-null list;
     * setData checks for null or substitutes an empty list before calling.
     */
    private List<Map<String, Object>> getIncomePlanData(List<CalcReturnPlanItem> col_value) {

        List<Map<String, Object>> mIncomePlanList = new ArrayList<Map<String, Object>>();
        Map<String, Object> map;
        for (int i = 0; i < col_value.size(); i++) {
            map = new HashMap<String, Object>();
            map.put("col1", col_value.get(i).getCol1());
            map.put("col2", col_value.get(i).getCol2());
            map.put("col3", col_value.get(i).getCol3());
            map.put("col4", col_value.get(i).getCol4());
            map.put("col5", col_value.get(i).getCol5());
            mIncomePlanList.add(map);
        }

        return mIncomePlanList;
    }

    private List<Map<String, Object>> getIncomePlanData(int term, double depositAmount) {
        double remaindPrincipal;// remain capital
        double termIncome;// term income
        double pay;// term pay
        incomeAmount = 0;
        List<Map<String, Object>> mIncomePlanList = new ArrayList<Map<String, Object>>();
        Map<String, Object> map;
        for (int i = 1; i <= term; i++) {
            map = new HashMap<String, Object>();
            termIncome = formatAmount(depositAmount * monAnnRates);
            pay = formatAmount(monRecalaim - termIncome);
            remaindPrincipal = formatAmount(depositAmount - pay);
            if (i == term) {
                termIncome = formatAmount(subtract(monRecalaim, depositAmount));
                remaindPrincipal = formatAmount(0);
                pay = depositAmount;
            }
            map.put("term", i);
            map.put("term_amount", double2String(depositAmount));
            map.put("term_principal", double2String(pay));
            map.put("current_income", double2String(termIncome));
            map.put("remain_principal", double2String(remaindPrincipal));
            incomeAmount += termIncome;
            mIncomePlanList.add(map);
            depositAmount = remaindPrincipal;
        }

        return mIncomePlanList;
    }

    private double add(double number1, double number2) {
        BigDecimal bd1 = new BigDecimal(Double.toString(number1));
        BigDecimal bd2 = new BigDecimal(Double.toString(number2));
        return bd1.add(bd2).doubleValue();
    }

    private double subtract(double number1, double number2) {
        BigDecimal bd1 = new BigDecimal(Double.toString(number1));
        BigDecimal bd2 = new BigDecimal(Double.toString(number2));
        return bd1.subtract(bd2).doubleValue();
    }

    @SuppressWarnings("unused")
    private double multiply(double number1, double number2) {
        BigDecimal bd1 = new BigDecimal(Double.toString(number1));
        BigDecimal bd2 = new BigDecimal(Double.toString(number2));
        return bd1.multiply(bd2).doubleValue();
    }

    @SuppressWarnings("unused")
    private double divide(double number1, double number2) {
        BigDecimal bd1 = new BigDecimal(Double.toString(number1));
        BigDecimal bd2 = new BigDecimal(Double.toString(number2));
        return bd1.divide(bd2, RoundingMode.FLOOR).doubleValue();
    }
}
