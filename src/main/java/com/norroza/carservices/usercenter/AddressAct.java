/*
 * Shows a member's saved addresses and lets the user add, edit, delete and pick the default.
 * initData reads the member id, builds one shared callback and loads the list; the callback routes
 * each reply by request id: 0 load, 1 set default, 2 delete. Edits and additions go through
 * UpdateAddress started for a result, and onActivityResult writes the returned address into the
 * list the adapter reads. defaultIndex marks the ticked row, pendingIndex the row a request waits
 * on, and editIndex the row being edited; defaultIndex is shifted whenever rows are inserted or
 * removed.
 */
package com.norroza.carservices.usercenter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norroza.carservices.R;
import com.norroza.carservices.baseobj.BaseAct;
import com.norroza.carservices.carinfo.CarDeleteDialog;
import com.norroza.carservices.common.URLConfig;
import com.norroza.carservices.usercenter.bean.AddressInfoBean;
import com.norroza.carservices.usercenter.bean.AddressListBean;
import com.norroza.carservices.utils.CommonAdapter;
import com.norroza.carservices.utils.ResultCallback;
import com.norroza.carservices.utils.ToastUtils;
import com.norroza.carservices.utils.ViewHolder;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class AddressAct extends BaseAct implements View.OnClickListener {

    /**
     * Position of the row whose edit was tapped; onActivityResult replaces that row with the
     * returned address, so it must still point at the same row when the edit screen returns.
     */
    private int editIndex = -1;
    private String memberId;
    private ImageView backButton;
    private ListView addressList;
    private TextView addAddressButton;
    /**
     * Created in the constructor so an address can be appended even when the load fails; a
     * successful load replaces it with the list from the reply.
     */
    private List<AddressInfoBean> addresses;
    private TextView emptyText;
    private TextView titleText;
    private CommonAdapter<AddressInfoBean> addressAdapter;
    /**
     * -1 means no default is known yet, which lets convert take the first flagged row it binds.
     */
    private int defaultIndex = -1;
    /**
     * Holds a single position; the reply to request 1 or 2 acts on whatever was stored here last.
     */
    private int pendingIndex = -1;
    private ResultCallback requestCallback;

    public AddressAct() {
        addresses = new ArrayList<>();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_carinfo;
    }

    @Override
    protected void initViews() {
        addressList = findView(R.id.lv_carinfo);
        backButton = findView(R.id.iv_back);
        titleText = findView(R.id.tv_centertitle);
        addAddressButton = findView(R.id.tv_addnewcar);
        addAddressButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        addAddressButton.setText("+ 新增地址");
        emptyText = findView(R.id.tv_noaddress);
    }

    /**
     * Builds a new adapter over whatever list addresses refers to at call time and stores it in
     * addressAdapter, which the callback and onActivityResult later refresh.
     */
    private CommonAdapter<AddressInfoBean> createAdapter() {
        addressAdapter = new CommonAdapter<AddressInfoBean>(this, addresses, R.layout.item_address) {

            @Override
            protected void convert(final ViewHolder holder, final AddressInfoBean bean) {

                holder.setText(R.id.tv_name, bean.getContact_name());
                holder.setText(R.id.tv_tel, bean.getContact_tel());
                holder.setText(R.id.tv_address, bean.getAddress());

                // Assign the default address
                if (defaultIndex == -1 && bean.getAddress_default().equals("1")) {
                    // Rows are bound as they come into view, so a flagged row is found only once
                    // it is drawn, and if several rows carry "1" the first one bound wins.
                    defaultIndex = holder.getPosition();
                }

                // Each bind sets the box explicitly, ticked only for the row at defaultIndex, so
                // only that row shows as default.
                if (defaultIndex == holder.getPosition())
                    holder.setChecked(R.id.chk_defaultaddress, true);
                else
                    holder.setChecked(R.id.chk_defaultaddress, false);

                holder.getView(R.id.tv_editaddress).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Recorded before the edit screen opens; type 0 and the row's bean are
                        // passed along, and request code 0 sends the result to the replace branch
                        // of onActivityResult.
                        editIndex = holder.getPosition();
                        Intent intent = new Intent(AddressAct.this, UpdateAddress.class);
                        intent.putExtra("type", 0);
                        intent.putExtra("info", bean);
                        intent.putExtra("member_id", memberId);
                        AddressAct.this.startActivityForResult(intent, 0);
                    }
                });

                holder.getView(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new CarDeleteDialog(AddressAct.this, "确认删除？") {
                            @Override
                            protected void onConfirm() {
                                // Sent with id 2 so the shared callback treats the reply as a
                                // delete; the row is removed only after a "y" status, not here.
                                OkHttpUtils.post().url(URLConfig.DELETEADDRESS.toString())
                                        .id(2)
                                        .addParams("token_key", "")
                                        .addParams("client_id", "YOUR_CLIENT_ID")
                                        .addParams("client_pass", "YOUR_CLIENT_PASS")
                                        .addParams("member_id", memberId)
                                        .addParams("address_id", bean.getId())
                                        .build().execute(requestCallback);
                                // Remembered so the delete reply knows which row to remove and how
                                // to shift defaultIndex.
                                pendingIndex = holder.getPosition();
                                dismiss();
                            }
                        }.show();
                    }
                });

                holder.getView(R.id.chk_defaultaddress).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sent with id 1; the box's own click already toggles its tick, and the
                        // callback later redraws it from defaultIndex. This request takes the
                        // member id from the row's bean, while the load and delete use memberId
                        // from the intent.
                        OkHttpUtils.post().url(URLConfig.UPDATEADDRESS.toString())
                                .id(1)
                                .addParams("token_key", "")
                                .addParams("client_id", "YOUR_CLIENT_ID")
                                .addParams("client_pass", "YOUR_CLIENT_PASS")
                                .addParams("address_default", "1")
                                .addParams("member_id", bean.getMember_id())
                                .addParams("address_id", bean.getId())
                                .build().execute(requestCallback);
                        pendingIndex = holder.getPosition();
                    }
                });
            }
        };
        return addressAdapter;
    }

    @Override
    protected void initData() {
        // Null when the starting intent lacks the extra; it is passed on to the requests and to
        // UpdateAddress.
        memberId = getIntent().getStringExtra("member_id");
        titleText.setText("地址管理");
        // One callback serves all three requests, so every branch below switches on the id given
        // to the request.
        requestCallback = new ResultCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed set-default or delete leaves the rows as they are, and redraws them to
                // undo the tick of a failed set-default.
                if (id != 0) {
                    addressAdapter.notifyDataSetChanged();
                    return;
                }
                // A failed load hides the list and shows the empty message; no adapter is built in
                // this case.
                emptyText.setVisibility(View.VISIBLE);
                addressList.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(List<String> result, int id) {
                String status; String resultStr; String msg;
                // The result list holds the status at index 0, the reply body at 1 and a message
                // at 2; "y" marks success.
                status = result.get(0); resultStr = result.get(1); msg = result.get(2);

                switch (id) {
                    case 0:
                        if (status.equals("y")) {
                            AddressListBean bean = new Gson().fromJson(resultStr, AddressListBean.class);
                            // The new list replaces the constructor's one, and createAdapter is
                            // called afterwards so the adapter reads the new list.
                            addresses = bean.getList();
                            addressList.setAdapter(createAdapter());
                        } else {
                            emptyText.setVisibility(View.VISIBLE);
                            addressList.setVisibility(View.GONE);
                        }
                        break;
                    case 1:
                        if (status.equals("y")) {
                            // Moves the tick only once the server agrees; the rows'
                            // address_default flags are not updated, but with defaultIndex set,
                            // convert no longer reads them.
                            defaultIndex = pendingIndex;
                            addressAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showToast(AddressAct.this, msg);
                        }
                        break;
                    case 2:
                        if (status.equals("y")) {
                            // Keeps defaultIndex on the same address as rows shift up: with the
                            // default at 3, deleting row 1 leaves it at 2 and deleting row 4
                            // leaves it at 3, while deleting the default itself resets it to -1 so
                            // convert may look for a flag again.
                            if (pendingIndex == defaultIndex) defaultIndex = -1;
                            else if (pendingIndex < defaultIndex) defaultIndex--;
                            addresses.remove(pendingIndex);
                            if (addresses.size() == 0) {
                                addressList.setVisibility(View.GONE);
                                emptyText.setVisibility(View.VISIBLE);
                            }
                            addressAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showToast(AddressAct.this, msg);
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        OkHttpUtils.post().url(URLConfig.GETADDRESS.toString())
                .id(0)
                .addParams("token_key", "")
                .addParams("client_id", "YOUR_CLIENT_ID")
                .addParams("client_pass", "YOUR_CLIENT_PASS")
                .addParams("result_ty", "list")
                .addParams("member_id", memberId)
                .build().execute(requestCallback);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled edit or add changes nothing.
        if (resultCode != RESULT_OK) return;

        AddressInfoBean bean = (AddressInfoBean) data.getSerializableExtra("addressbean");
        switch (requestCode) {
            case 0:
                // Replaces the row in place, so no row moves and defaultIndex stays valid.
                addresses.set(editIndex, bean);
                addressAdapter.notifyDataSetChanged();
                break;
            case 1:
                // With existing rows, the new address is inserted at position 1, and a default row
                // at 1 or later moves down with the rows. With no rows, the
                // list is shown and a new adapter is built, because none exists when the initial
                // load failed.
                if (addresses.size() > 0) {
                    addresses.add(1, bean);
                    // E.g. with the default at 2, inserting at 1 moves it to 3; a default at 0
                    // stays at 0.
                    if (defaultIndex >= 1) defaultIndex++;
                    addressAdapter.notifyDataSetChanged();
                } else {
                    emptyText.setVisibility(View.GONE);
                    addressList.setVisibility(View.VISIBLE);
                    addresses.add(bean);
                    // defaultIndex stays -1 here, so convert picks the new row as default only if
                    // its flag is "1".
                    addressList.setAdapter(createAdapter());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                back(v);
                break;
            case R.id.tv_addnewcar:
                Intent intent = new Intent(this, UpdateAddress.class);
                // Type 1 with no bean, plus request code 1, routes the returned address to the
                // insert branch of onActivityResult.
                intent.putExtra("type", 1);
                intent.putExtra("member_id", memberId);
                startActivityForResult(intent, 1);
                break;
            default:
                break;
        }
    }
}
