/*
 * Runs one form for three request types, chosen by the type argument. onCreateView prefills name
 * and phone from saved preferences, or from the saved loan record for loans. For price inquiries
 * only, it sets up the dealer list with a header and starts two independent requests: one fills
 * the header and dealer groups, the other starts a ticker thread over recent inquiries. onClick
 * validates the input and saves name and phone, then either moves straight to the loan result page
 * or posts the request and, on success, stores the checked dealers and swaps in the result
 * fragment. Network replies are ignored once the fragment has no activity.
 */
package cn.branonex.baojia.ui.car;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextSwitcher;
import android.widget.TextView;

import cn.branonex.baojia.BaojiaConstants;
import cn.branonex.baojia.R;
import cn.branonex.baojia.api.BaojiaApi;
import cn.branonex.baojia.db.CarCollectionDao;
import cn.branonex.baojia.model.AskPriceListModel;
import cn.branonex.baojia.model.BaseResponse;
import cn.branonex.baojia.model.CarModel;
import cn.branonex.baojia.model.Dealer;
import cn.branonex.baojia.model.DealerQuery;
import cn.branonex.baojia.model.DealerResponse;
import cn.branonex.baojia.model.LoanInfo;
import cn.branonex.baojia.model.YiCheDealerList;
import cn.branonex.baojia.ui.adapter.DealerListAdapter;
import cn.branonex.baojia.utils.PrefsUtils;
import cn.branonex.baojia.utils.PriceTicker;
import cn.branonex.baojia.utils.RegexUtils;
import cn.branonex.baojia.utils.TipPrefs;
import cn.branonex.baojia.utils.ToastUtils;

import com.dratetia.support.cldata.CLData;
import com.dratetia.support.cldata.NotNullableMap;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 询底价、置换、贷款的表单：询底价时列出车型的经销商（可勾选）和最近询价的用户；姓名、手机号按模块的规则检查，
 * 请求成功后换成 AskResultFragment（询价、置换、贷款的成功页）。
 */
public class AskFormFragment extends Fragment implements View.OnClickListener {
    /**
     * These are the values for the type argument. Any other value follows the replace flow, since
     * the code only compares against TYPE_ASK and TYPE_LOAN.
     */
    public static final int TYPE_ASK = 1;
    public static final int TYPE_REPLACE = 2;
    public static final int TYPE_LOAN = 3;

    private BaojiaApi api = CLData.create(BaojiaApi.class);
    private int type;
    private String carId;
    private String channelId;
    private String carPrice;
    private String from;
    private String refer;
    /**
     * City code and name are copied from the global constants when the fragment object is created,
     * so a later city change does not reach a form that is already open.
     */
    private String cityId = BaojiaConstants.cityCode;
    private String cityName = BaojiaConstants.currentCity;
    private DealerListAdapter adapter;
    private EditText nameEdit;
    private EditText phoneEdit;
    private View headerView;
    /**
     * This is true while a submit request is in flight. Repeated taps still pass validation but
     * send nothing until a callback clears the flag.
     */
    private boolean sending;

    /**
     * The values go into the arguments Bundle so they survive the fragment being recreated;
     * onCreate reads them back.
     */
    public static AskFormFragment newInstance(int type, String carId, String channelId, String carPrice, String from, String refer) {
        AskFormFragment fragment = new AskFormFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("carId", carId);
        args.putString("channelId", channelId);
        args.putString("carPrice", carPrice);
        args.putString("from", from);
        args.putString("refer", refer);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // A missing type falls back to the price inquiry flow.
        type = args.getInt("type", TYPE_ASK);
        carId = args.getString("carId");
        channelId = args.getString("channelId");
        carPrice = args.getString("carPrice");
        from = args.getString("from");
        refer = args.getString("refer");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.bj_fragment_ask_form, container, false);
        nameEdit = (EditText) root.findViewById(R.id.bj_ask_name);
        phoneEdit = (EditText) root.findViewById(R.id.bj_ask_phone);
        TextView tip = (TextView) root.findViewById(R.id.bj_ask_tip);
        TextView submit = (TextView) root.findViewById(R.id.bj_ask_submit);
        submit.setOnClickListener(this);
        RecyclerView list = (RecyclerView) root.findViewById(R.id.bj_ask_dealer_list);
        LoanInfo loanInfo = PrefsUtils.getApplyLoanModel(getContext());
        // For loans, the saved loan record takes priority when one exists. Otherwise the name and
        // phone stored by an earlier successful validation are used.
        if (type == TYPE_LOAN && loanInfo != null) {
            nameEdit.setText(loanInfo.userName);
            phoneEdit.setText(loanInfo.userTel);
        } else {
            nameEdit.setText(PrefsUtils.getString2(getContext(), PrefsUtils.KEY_YICHE_ORDER_UNAME, ""));
            phoneEdit.setText(PrefsUtils.getString2(getContext(), PrefsUtils.KEY_YICHE_ORDER_UPHONE, ""));
        }
        if (type == TYPE_ASK) {
            // 首次进入询价时提示一次
            if (TipPrefs.consumeFirstEnterAsk(getContext())) {
                tip.setText(R.string.bj_ask_first_tip);
            } else {
                tip.setVisibility(View.GONE);
            }
            adapter = new DealerListAdapter(getContext());
            list.setLayoutManager(new LinearLayoutManager(getContext()));
            // The header holds the car name, the price line and the ticker. Both loadDealers and
            // loadAsks look up views in it, so it must exist before they are called.
            headerView = inflater.inflate(R.layout.bj_row_ask_floor_price_header, list, false);
            adapter.setHeaderView(headerView);
            list.setAdapter(adapter);
            // The two requests run in parallel, and either one may finish first.
            loadDealers();
            loadAsks();
        } else {
            list.setVisibility(View.GONE);
            tip.setText(type == TYPE_LOAN ? R.string.bj_loan_tip : R.string.bj_zhihuan_tip);
            submit.setText(type == TYPE_LOAN ? R.string.bj_loan_submit : R.string.bj_zhihuan_submit);
        }
        return root;
    }

    private void loadDealers() {
        api.getDealerList(carId, cityId).enqueue(new Callback<DealerResponse>() {
            @Override
            public void onResponse(Call<DealerResponse> call, Response<DealerResponse> response) {
                // The fragment may already be detached when the reply arrives, in which case there
                // is no context for toasts or the DAO.
                if (getActivity() == null) {
                    return;
                }
                DealerResponse body = response.body();
                // Anything other than code 1 with data counts as failure. A null body shows the
                // generic network message; otherwise the server's message is shown.
                if (body == null || body.getCode() != 1 || body.data == null) {
                    ToastUtils.showToast(getContext(), body == null ? "网络异常" : body.getMsg());
                    return;
                }
                CarModel car = body.data.details;
                if (car != null) {
                    ((TextView) headerView.findViewById(R.id.bj_ask_car_name)).setText(car.getSeriesName() + " " + car.getCar_name());
                    if (car.getMarket_attribute() != null) {
                        ((TextView) headerView.findViewById(R.id.bj_ask_car_price)).setText("指导价 "
                                + car.getMarket_attribute().getOfficial_refer_price() + "  经销商报价 " + car.getMarket_attribute().getDealer_price());
                    }
                }
                List<Dealer> dealers = new ArrayList<>();
                // Local dealers come first and are pre-checked. Nearby dealers are pre-checked
                // only when there are no local ones.
                boolean hasLocal = addGroup("本地经销商报价", body.data.list, true, dealers);
                // 本地没有经销商时附近的为“附近1”，否则为“附近2”
                addGroup(hasLocal ? "附近2" : "附近1", body.data.nearbys, !hasLocal, dealers);
                // updateDealers receives the combined dealer list after addGroup has already
                // registered each group's title and records with the adapter.
                adapter.updateDealers(dealers, 3);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<DealerResponse> call, Throwable t) {
                if (getActivity() != null) {
                    ToastUtils.showToast(getContext(), "网络异常");
                }
            }
        });
    }

    /**
     * 一组经销商：本机询过价的带上次的价格和时间；checked 时默认勾选。
     */
    private boolean addGroup(String title, List<YiCheDealerList> items, boolean checked, List<Dealer> dealers) {
        // Returns whether a group was added. A null or empty list adds no title and returns false,
        // which is what decides the nearby group's title and check state.
        if (items == null || items.isEmpty()) {
            return false;
        }
        CarCollectionDao dao = new CarCollectionDao(getContext());
        List<DealerQuery> records = new ArrayList<>();
        for (YiCheDealerList item : items) {
            DealerQuery record = null;
            // The asked-dealer lookup runs once per dealer, using that dealer's own city, so
            // dealers from different cities are matched against their own records.
            List<DealerQuery> asked = dao.getAskedDealers(carId, String.valueOf(item.getCityID()));
            for (int i = 0; asked != null && i < asked.size(); i++) {
                // There is no break, so if several stored records share the dealer id, the last
                // one wins.
                if (TextUtils.equals(asked.get(i).getDealerId(), String.valueOf(item.getDealerID()))) {
                    record = asked.get(i);
                }
            }
            // A dealer with no stored record gets a new record keyed by dealer, car and city.
            if (record == null) {
                record = new DealerQuery();
                record.setDealerId(String.valueOf(item.getDealerID()));
                record.setCarId(carId);
                record.setCityId(String.valueOf(item.getCityID()));
            }
            // Mode name, price and position are overwritten from this response even on a stored
            // record, so they reflect the current listing.
            record.setDealerBizModeName(item.getDealerBizModeName());
            record.setCarVendorPrice(String.valueOf(item.getCarVendorPrice()));
            record.setLat(item.lat);
            record.setLng(item.lng);
            // The checked flag lives on the dealer item. onClick later reads it back through the
            // adapter's dealer map.
            item.setChecked(checked);
            records.add(record);
            dealers.add(item);
        }
        adapter.addGroup(Pair.create(title, records));
        return true;
    }

    private void loadAsks() {
        api.getAskPriceList(carId).enqueue(new Callback<AskPriceListModel>() {
            @Override
            public void onResponse(Call<AskPriceListModel> call, Response<AskPriceListModel> response) {
                AskPriceListModel body = response.body();
                // Any failure, or an empty list, just skips the ticker. Unlike loadDealers,
                // nothing is shown to the user here.
                if (getActivity() == null || body == null || body.getCode() != 1 || body.getData() == null
                        || body.getData().getList() == null || body.getData().getList().isEmpty()) {
                    return;
                }
                Thread ticker = new Thread(new PriceTicker(getContext(), AskFormFragment.this,
                        (TextSwitcher) headerView.findViewById(R.id.bj_ask_ticker), body));
                // As a daemon thread, the ticker does not keep the process alive on its own.
                ticker.setDaemon(true);
                ticker.start();
            }

            @Override
            public void onFailure(Call<AskPriceListModel> call, Throwable t) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        final String name = nameEdit.getText().toString().trim();
        final String phone = phoneEdit.getText().toString().trim();
        // Checked dealers are gathered before validation so the inquiry check can require at least
        // one. For replace and loan forms the adapter is null and this list stays empty.
        final List<Dealer> checked = new ArrayList<>();
        if (adapter != null) {
            for (Dealer dealer : adapter.getDealerMap().values()) {
                if (dealer.isChecked()) {
                    checked.add(dealer);
                }
            }
        }
        // The checks run in order and only the first failure is shown: dealer choice, empty name,
        // the name rule, empty phone, and finally a phone of exactly 11 characters that also
        // passes the phone rule.
        if (type == TYPE_ASK && checked.isEmpty()) {
            ToastUtils.showToast(getContext(), "请选择经销商");
        } else if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast(getContext(), "请输入您的姓名");
        } else if (!RegexUtils.isChineseName(name)) {
            ToastUtils.showToast(getContext(), "请输入您的真实姓名");
        } else if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(getContext(), "请输入手机号码");
        } else if (phone.length() != 11 || !RegexUtils.isPhone(phone)) {
            ToastUtils.showToast(getContext(), "请输入正确的手机号");
        } else if (!sending) {
            // Name and phone are saved before sending, so they prefill the next form even if this
            // request fails.
            PrefsUtils.putString(getContext(), PrefsUtils.KEY_YICHE_ORDER_UNAME, name);
            PrefsUtils.putString(getContext(), PrefsUtils.KEY_YICHE_ORDER_UPHONE, phone);
            // Loans send nothing from this screen: the updated loan record is saved and the loan
            // result page takes over.
            if (type == TYPE_LOAN) {
                LoanInfo info = PrefsUtils.getApplyLoanModel(getContext());
                if (info == null) {
                    info = new LoanInfo();
                }
                info.userName = name;
                info.userTel = phone;
                info.cityId = cityId;
                info.cityName = cityName;
                PrefsUtils.saveApplyLoanModel(getContext(), info);
                showResult(AskResultFragment.newLoanInstance(AskResultFragment.ENTER_TYPE_INQUIRY, carId, carPrice, cityId, cityName,
                        name, phone, from, refer));
                return;
            }
            NotNullableMap params = new NotNullableMap();
            params.put("username", name);
            params.put("usertel", phone);
            params.put("cityid", cityId);
            params.put("cityname", cityName);
            params.put("from", BaojiaConstants.getPlatformCode());
            params.put("refer", refer);
            Call<BaseResponse> call;
            if (type == TYPE_ASK) {
                StringBuilder ids = new StringBuilder();
                for (Dealer dealer : checked) {
                    // Ids are joined with commas and no trailing separator; for example, dealers
                    // 12 and 34 become 12,34.
                    ids.append(ids.length() > 0 ? "," : "").append(dealer.getDealerID());
                }
                params.put("carid", carId);
                params.put("dealerids", ids.toString());
                call = api.submitAskPrice(params);
            } else {
                params.put("channelid", channelId);
                call = api.submitReplace(params);
            }
            // The flag is set just before enqueue and cleared in both callbacks, even when the
            // fragment is gone, so it cannot stay set after a reply.
            sending = true;
            call.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    sending = false;
                    BaseResponse body = response.body();
                    if (getActivity() == null) {
                        return;
                    }
                    if (body == null || body.getCode() != 1) {
                        ToastUtils.showToast(getContext(), body == null ? "网络异常" : body.getMsg());
                        return;
                    }
                    if (type == TYPE_ASK) {
                        CarCollectionDao dao = new CarCollectionDao(getContext());
                        for (Dealer dealer : checked) {
                            // Each checked dealer is saved and recorded as asked, and only after
                            // the server accepts the request, so a failed submit writes nothing.
                            dao.saveDealer(dealer);
                            dao.saveAskedDealer(dealer);
                        }
                        // 首次提交订单时提示一次
                        if (TipPrefs.consumeFirstSubmitOrder(getContext())) {
                            ToastUtils.showToast(getContext(), getString(R.string.bj_ask_first_submit_tip));
                        }
                        showResult(AskResultFragment.newMortgageInstance(AskResultFragment.ENTER_TYPE_INQUIRY, carId, "", cityId, cityName, phone));
                    } else {
                        showResult(AskResultFragment.newValuationInstance(AskResultFragment.ENTER_TYPE_REPLACE, cityId, cityName, channelId, phone, ""));
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    sending = false;
                    if (getActivity() != null) {
                        ToastUtils.showToast(getContext(), "网络异常");
                    }
                }
            });
        }
    }

    /**
     * 成功页有自己的标题栏，换上它时收起页面的标题栏。
     */
    private void showResult(Fragment result) {
        // This needs the host activity to have the toolbar and framelayout ids. The toolbar stays
        // hidden after the swap.
        getActivity().findViewById(R.id.bj_abs_toolbar).setVisibility(View.GONE);
        // commitAllowingStateLoss lets the swap run from a network callback that may arrive after
        // the activity has saved its state. In that case the swap can be lost if that saved state
        // is restored.
        getFragmentManager().beginTransaction().replace(R.id.framelayout, result).commitAllowingStateLoss();
    }
}
