/*
 * Feeds an AdapterView with insurance company rows, each showing a company name and a logo that
 * Glide loads from the bean's URL. Callers replace the whole data set through setDataToAdapter,
 * and getView reads the current list by position, so rows appear only after data has been set.
 */
package cn.obtelin.service.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obtelin.R;
import cn.obtelin.service.model.InsuranceCompanyResult;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class InsuranceCompanyAdapter extends BaseAdapter {
    protected LayoutInflater mInflater;
    protected Context mContext;
    protected int mLayoutId;
    /**
     * Owned by the adapter: setDataToAdapter copies into it, so later changes to the caller's list
     * do not show until that list is passed in again.
     */
    private List<InsuranceCompanyResult.InsuranceCompanyBean> listInsuranceCompany;

    public InsuranceCompanyAdapter(Context context,int layoutId) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        listInsuranceCompany =new ArrayList<>();
        mLayoutId = layoutId;
    }

    public void setDataToAdapter(List<InsuranceCompanyResult.InsuranceCompanyBean> listInsuranceCompany) {
        // A null argument empties the list, so getCount returns 0 and no rows are drawn.
        if (listInsuranceCompany == null) {
            this.listInsuranceCompany.clear();
            notifyDataSetChanged();
        } else {
            this.listInsuranceCompany.clear();
            this.listInsuranceCompany.addAll(listInsuranceCompany);
            notifyDataSetChanged();
        }
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with a null parent, so the row root's layout params are not resolved
            // against the parent; recycled views skip inflation and only get their text and image
            // replaced.
            convertView = mInflater.inflate(mLayoutId, null);
        }
        TextView txt_insurance_name =convertView.findViewById(R.id.txt_insurance_name);
        txt_insurance_name.setText(listInsuranceCompany.get(position).getName());
        ImageView iv_pic=convertView.findViewById(R.id.iv_pic);
        Glide.with(mContext)
                .load(listInsuranceCompany.get(position).getLogo_url())
                .into(iv_pic);
        return convertView;
    }

    /**
     * Returns the position boxed as an Integer, not the company bean.
     */
    public Object getItem(int position) {
        return position;
    }

    public int getCount() {
        return listInsuranceCompany.size();
    }



    public long getItemId(int position) {
        return position;
    }
}
