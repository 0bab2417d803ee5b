/*
 * A plain GET brings the raw body, which is parsed here rather than as ReturnData. The item is
 * read from the body's datas object; when there is none, the server's msg appears in a toast.
 */
package talvimex.sip.ui;

import android.widget.Toast;

import cn.lrapps.hidecall.R;
import cn.lrapps.hidecall.databinding.ActivityNewsBinding;
import cn.lrapps.hidecall.models.AdItem;
import cn.lrapps.services.ApiConfig;
import cn.lrapps.services.CallApiService;
import cn.lrapps.services.GsonTools;
import cn.lrapps.services.HttpThirdApiResponseCallback;
import cn.lrapps.services.ReturnData;
import cn.lrapps.services.TimeTools;

import com.google.gson.JsonObject;

/** The content item for the id under "data.id": its title as the screen title, its text and time. */
public class ActivityNews extends BaseActivity<ActivityNewsBinding> {
    private CallApiService mCallApiService = new CallApiService();

    public ActivityNews() {
        super(R.layout.activity_news);
    }

    @Override
    protected void viewInit() {
        super.viewInit();
        showBackButton();
    }

    @Override
    protected void initData() {
        mCallApiService.get(ApiConfig.getContentUrl(getIntent().getStringExtra("data.id")), new HttpThirdApiResponseCallback() {
            @Override
            public void apiResponse(String requestUrl, final String result) {
                // Parsing and view updates both run on the UI thread, since the answer arrives on
                // OkHttp's thread.
                runOnUiThread(() -> {
                    // A null body from a failed request parses to null, and each later step passes
                    // null on, down to the toast.
                    JsonObject jo = GsonTools.fromJson(result, JsonObject.class);
                    // datas is written back to text and parsed again to map it onto AdItem; a
                    // missing datas yields null.
                    AdItem adItem = GsonTools.fromJson(GsonTools.toJson(GsonTools.parseJsonNodeAsObject(jo, "datas")), AdItem.class);
                    if (adItem == null) {
                        Toast.makeText(ActivityNews.this, "获取数据失败：" + GsonTools.parseJsonNodeAsString(jo, "msg"), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    setMyTitle(adItem.getTitle());
                    binding.tvContent.setText(adItem.getText());
                    // Formatted in the device's default time zone.
                    binding.tvTime.setText(TimeTools.getDateTimeString(adItem.getCreateTime()));
                });
            }

            @Override
            public void apiResponse(String requestUrl, ReturnData result) {
            }
        });
    }
}
