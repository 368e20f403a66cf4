/*
 * Builds the rows of a settings list from WSBean items. Each row is inflated from ws_list_item,
 * and a GridHolder of its child views is kept in the row's tag so recycled rows skip the lookups.
 * getView decides which extra widgets appear from the bean's click type (cache, language or plain
 * row) and from whether the bean has a switch. getLanguageName supplies the language row's text by
 * resolving the stored setting through LanguageInfo and Strings. setmSettingItems swaps in new
 * rows and triggers a redraw.
 */
package com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.setting.bean.WSBean;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.Language.LanguageInfo;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.Language.Strings;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.valsadexUtil.SpUtils;
import com.valsadex.persmax.R;

import java.util.List;

public class WSAdapter extends ArrayAdapter<WSBean> {

    /**
     * After setmSettingItems this can differ from the list given to the ArrayAdapter constructor,
     * whose inherited methods such as getItem keep using the original list.
     */
    private List<WSBean> mSettingItems;
    private SpUtils spUtils;
    private Context mContext;

    public WSAdapter(Context context, List<WSBean> mSettingItems) {
        // getCount and getView both read mSettingItems, which setmSettingItems replaces.
        super(context, R.layout.ws_list_item, android.R.id.text1, mSettingItems);
        this.mContext = context;
        this.mSettingItems = mSettingItems;
        spUtils = new SpUtils(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View listItem = convertView;
        // When there is no bean for this position, the recycled view is handed back untouched. For
        // example, with size 3 a position of 3 returns here.
        if(null == mSettingItems){
            return listItem;
        }

        int size = mSettingItems.size();
        if (size == 0 || size <= position){
            return listItem;
        }

        GridHolder holder;
        // A null convertView means there is no row to reuse, so one is inflated, its children are
        // looked up once and stored in the tag. A reused row gets its holder back from the tag
        // instead.
        if(listItem == null){
            holder = new GridHolder();

            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Passing parent with attachToRoot false gives the row the list's layout params while
            // leaving attaching to the ListView.
            listItem = inflater.inflate(R.layout.ws_list_item,parent, false);
            holder.appWs_list_item_titletv = listItem.findViewById(R.id.ws_list_item_titletv);
            holder.appWs_list_item_infoll_iv = listItem.findViewById(R.id.ws_list_item_infoll_iv);
            // The arrow image is the same for every row, so it is set only when a row is first
            // built.
            holder.appWs_list_item_infoll_iv.setImageResource(R.drawable.ic_next_icon);
            holder.showDefaultPath = listItem.findViewById(R.id.ws_list_item_infoll_defautpath);
            holder.appWs_list_item_onoffiv = listItem.findViewById(R.id.ws_list_item_onoffiv);
            holder.appWs_list_item_infotv = listItem.findViewById(R.id.ws_list_item_infotv);

            holder.showCacheContentTV = listItem.findViewById(R.id.tv_settingItem_cache_content);
            holder.showCleanCache = listItem.findViewById(R.id.ws_clean_cache_process);

            listItem.setTag(holder);
        }else{
            holder = (GridHolder)listItem.getTag();
        }
        final WSBean wsBean = mSettingItems.get(position);

        if(null != wsBean){
            holder.appWs_list_item_titletv.setText(Strings.getString(wsBean.getTitleId(), mContext));
            // Type 0 is a cache row that shows either the progress bar or the text from getWSInfo,
            // without the arrow. Type 1 is the language row. Any other type hides the path text,
            // and every type but 0 shows the arrow and hides the cache text and progress bar.
            if(wsBean.getClickType() == 0){
                holder.showDefaultPath.setVisibility(View.GONE);
                holder.appWs_list_item_infoll_iv.setVisibility(View.GONE);
                // In a cache row, isShowProcessbar chooses the progress bar over the text from
                // getWSInfo.
                if(wsBean.isShowProcessbar()){
                    holder.showCleanCache.setVisibility(View.VISIBLE);
                    holder.showCacheContentTV.setVisibility(View.GONE);
                } else {
                    holder.showCleanCache.setVisibility(View.GONE);
                    holder.showCacheContentTV.setVisibility(View.VISIBLE);
                    holder.showCacheContentTV.setText(wsBean.getWSInfo());
                    holder.showCacheContentTV.setTextColor(mContext.getResources().getColor(R.color.apptextblack2));
                }
            }else if(wsBean.getClickType() == 1){
                // The name is recomputed on every bind, so a changed language setting appears as
                // soon as the list redraws.
                holder.showDefaultPath.setText(getLanguageName());
                holder.showDefaultPath.setVisibility(View.VISIBLE);
                holder.appWs_list_item_infoll_iv.setVisibility(View.VISIBLE);
                holder.showCacheContentTV.setVisibility(View.GONE);
                holder.showCleanCache.setVisibility(View.GONE);
            }else{
                holder.showDefaultPath.setVisibility(View.GONE);
                holder.appWs_list_item_infoll_iv.setVisibility(View.VISIBLE);
                holder.showCacheContentTV.setVisibility(View.GONE);
                holder.showCleanCache.setVisibility(View.GONE);
            }
            if(wsBean.isHasOnOff()){
                holder.appWs_list_item_onoffiv.setVisibility(View.VISIBLE);
                // Reset to off on every bind, so a recycled row never keeps another row's checked
                // state.
                holder.appWs_list_item_onoffiv.setChecked(false);
            }else{
                holder.appWs_list_item_onoffiv.setVisibility(View.GONE);
            }
        }

        // 点击开关
        holder.appWs_list_item_onoffiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (wsBean.getClickType()){
                    case 0:
                        break;
                    default:
                        break;
                }
            }
        });
        return listItem ;
    }

    /**
     * 获取当前语言名称
     * @return 语言名
     */
    private String getLanguageName(){
        // A stored AUTO setting is replaced by the language Strings is using. Any code other than
        // the three listed gives an empty name, leaving the language row's text blank.
        String language = LanguageInfo.getInstance().getSetLanguage(mContext);
        if(language.equals(LanguageInfo.AUTO)){
            language = Strings.getLanguage();
        }
        String languageName = "";
        switch (language){
            case "schinese":
                languageName = "简体中文";
                break;
            case "tchinese":
                languageName = "繁體中文";
                break;
            case "english":
                languageName = "English";
                break;
            default:
                break;
        }
        return languageName;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list asks getView for nothing.
        return mSettingItems == null ? 0 : mSettingItems.size();
    }

    /**
     * The rows that getCount and getView read from now on; the list is drawn again.
     */
    public void setmSettingItems(List<WSBean> mSettingItems){
        this.mSettingItems = mSettingItems;
        notifyDataSetChanged();
    }

    /**
     * The child views of one row, kept in its tag so getView can rebind without calling
     * findViewById again.
     */
    private class GridHolder {
        TextView appWs_list_item_titletv;
        TextView appWs_list_item_infotv;
        Switch appWs_list_item_onoffiv;
        TextView showDefaultPath;
        ImageView appWs_list_item_infoll_iv;

        TextView showCacheContentTV;
        ProgressBar showCleanCache;

        /**
         * Accessors for the arrow image and the title view of the row this holder belongs to.
         */
        public ImageView getItemIv(){
            return appWs_list_item_infoll_iv;
        }

        public TextView getItemTv(){
            return appWs_list_item_titletv;
        }
    }

}
