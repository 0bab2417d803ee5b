/*
 * Queries the balance with the stored token once, when the screen is created, and writes the
 * answer into its one text view on the UI thread.
 */
package talvimex.sip.ui;

import cn.lrapps.hidecall.R;
import cn.lrapps.hidecall.databinding.ActivityQueryBalanceBinding;
import cn.lrapps.services.CallApiService;
import cn.lrapps.services.GsonTools;
import cn.lrapps.services.HttpThirdApiResponseCallback;
import cn.lrapps.services.ReturnData;

import com.zaldalor.mylibrary.util.user.LoginUtil;

/** The logged-in account's balance, or the server's msg when it gives none. */
public class ActivityQueryBalance extends BaseActivity<ActivityQueryBalanceBinding> {
    private CallApiService mCallApiService = new CallApiService();

    public ActivityQueryBalance() {
        super(R.layout.activity_query_balance);
    }

    @Override
    protected void viewInit() {
        super.viewInit();
        showBackButton();
        setMyTitle("查询余额");
    }

    @Override
    protected void initData() {
        mCallApiService.queryBalance(LoginUtil.getToken(), new HttpThirdApiResponseCallback() {
            @Override
            public void apiResponse(String requestUrl, String result) {
            }

            @Override
            public void apiResponse(String requestUrl, final ReturnData result) {
                // Status 1 shows the balance field of datas, sent as number or text, between a
                // fixed prefix and unit. Any other status, a failed request included, shows msg
                // instead, and a missing balance shows as null.
                runOnUiThread(() -> binding.tvBalance.setText(result.getStatus() == 1
                        ? "账户余额：" + GsonTools.parseJsonNodeAsString(result.getDatas(), "balance") + " 元"
                        : result.getMsg()));
            }
        });
    }
}
