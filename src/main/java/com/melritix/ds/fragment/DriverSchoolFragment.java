/*
 * Shows a driver school's details from an entity passed as a serializable argument named
 * "driverSchool". It fills in an HTML brief, the address, the phone numbers one per line, an
 * optional HTML cost breakdown and a row of screen images loaded by URL. Tapping an image opens
 * ShowImageActivity at that image's index over the full URL list. Tapping the brief area toggles
 * it between five lines and up to 100.
 */
package com.melritix.ds.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melritix.ds.R;
import com.melritix.ds.acitivity.ShowImageActivity;
import com.melritix.ds.model.DriverSchoolEntity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_driver_school)
public class DriverSchoolFragment extends BaseFragment {

    @ViewInject(R.id.icon_arrow)
    ImageView icon_arrow;
    @ViewInject(R.id.costDetail)
    TextView costDetail;
    @ViewInject(R.id.des)
    TextView des;
    @ViewInject(R.id.ll_des)
    LinearLayout ll_des;
    @ViewInject(R.id.screen)
    LinearLayout screen;
    @ViewInject(R.id.address)
    TextView address;
    @ViewInject(R.id.phone)
    TextView phone;
    ImageView[] imageviews;
    boolean isFullDes = false;
    /**
     * onViewCreated replaces this default with the argument, and initData needs that argument to
     * be non-null.
     */
    DriverSchoolEntity driverSchoolEntity = new DriverSchoolEntity();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        driverSchoolEntity = (DriverSchoolEntity) getArguments().getSerializable("driverSchool");
        initData();
    }

    public void initData() {
        // Adding the Spanned from fromHtml to the tab prefix turns it into a plain String, so only
        // the text of the brief is kept.
        des.setText("\t\t" + Html.fromHtml(driverSchoolEntity.getBrief()));
        address.setText(driverSchoolEntity.getAddress());
        List<String> phones = driverSchoolEntity.getPhone();
        for (int j = 0; j < phones.size(); j++) {
            // Each number is added after the current text with a newline, so two numbers give two
            // lines, each ending in a newline.
            phone.setText(phone.getText().toString() + phones.get(j) + "\n");
        }
        if (driverSchoolEntity.getCostDetail() != null) {
            costDetail.setText(Html.fromHtml(driverSchoolEntity.getCostDetail()));
        }
        // The array matches the screen list in size, and slot i holds the view for URL i.
        imageviews = new ImageView[driverSchoolEntity.getScreen().size()];
        for (int i = 0; i < driverSchoolEntity.getScreen().size(); i++) {
            String url = driverSchoolEntity.getScreen().get(i);
            ImageView imageView = new ImageView(getActivity());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Each image is two thirds of the inherited width and one fifth of the inherited
            // height, with a 20-pixel gap to its right.
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(width * 2 / 3, height / 5); // 创建一个显示图片的一个参数
            linearParams.setMargins(0, 0, 20, 0);
            imageView.setLayoutParams(linearParams);
            x.image().bind(imageView, url);
            screen.addView(imageView);
            imageView.setOnClickListener(new ImageViewClick(i));
            imageviews[i] = imageView;
        }
    }

    private class ImageViewClick implements View.OnClickListener {
        int index;

        public ImageViewClick(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), ShowImageActivity.class);
            //用Bundle携带数据
            Bundle bundle = new Bundle();
            // The cast only works if getScreen returns an ArrayList at runtime; any other List
            // type throws ClassCastException.
            bundle.putStringArrayList("imageUrls", (ArrayList<String>) driverSchoolEntity.getScreen());
            bundle.putInt("index", index);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }


    @Event(R.id.ll_des)
    private void ll_des(View v) {
        // Flips between the collapsed state (5 lines, down arrow) and the expanded state (up to
        // 100 lines, up arrow).
        if (isFullDes) {
            des.setMaxLines(5);
            icon_arrow.setImageResource(R.mipmap.icon_arrow_down);
        } else {
            des.setMaxLines(100);
            icon_arrow.setImageResource(R.mipmap.icon_arrow_up);
        }
        isFullDes = !isFullDes;
    }

}
