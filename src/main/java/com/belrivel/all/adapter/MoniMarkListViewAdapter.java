/*
 * Binds marked mock-paper items to the shared review rows. It loads each question by the mark's
 * item id and removes a mark by looking up its stored id. It supplies no counts, so no accuracy
 * line is shown.
 */
package com.belrivel.all.adapter;

import android.content.Context;

import com.belrivel.all.R;
import com.belrivel.all.app.AppConfig;
import com.belrivel.all.db.LocalMonipagerTagDb;
import com.belrivel.all.db.MoniPagerItemsDb;
import com.belrivel.all.entities.LocalMonipagerTag;
import com.belrivel.all.entities.MoniPagerItems;
import com.belrivel.all.entities.PagerItems;

import java.util.List;

/**
 * The marked mock-paper questions: the rows of ZhentiMarkListViewAdapter over mock-paper items.
 */
public class MoniMarkListViewAdapter extends ReviewListViewAdapter<LocalMonipagerTag> {
    private final LocalMonipagerTagDb localMonipagerTagDb = new LocalMonipagerTagDb();
    private final MoniPagerItemsDb moniPagerItemsDb = new MoniPagerItemsDb();

    public MoniMarkListViewAdapter(List<LocalMonipagerTag> datas, Context context) {
        super(datas, context, R.layout.pager_mark_listview_item, R.id.btn_tag_del, AppConfig.MoniTag, R.string.moni_zhenti);
    }

    @Override
    PagerItems getTimu(LocalMonipagerTag data) {
        // The mark stores only the item id, so the full question is read from the mock-paper items
        // table on every bind.
        MoniPagerItems items = moniPagerItemsDb.getModel(context, data.getMonipageritem_id());
        return timu(items.getT_content(), items.getT_jiexi(), items.getBiaozhunxuanxiang(), items.getTixing_tag(), items.getN_xuanxiang());
    }

    @Override
    int getCommentId(LocalMonipagerTag data) {
        return data.getMonipageritem_id();
    }

    @Override
    boolean delete(LocalMonipagerTag data) {
        // Looks up the mark's own row id by item id; zero or below means no mark is stored, and
        // the list row then stays.
        int id = localMonipagerTagDb.getID(context, data.getMonipageritem_id());
        if (id <= 0) {
            return false;
        }
        // Only the id is set on the record given to Delete.
        LocalMonipagerTag tag = new LocalMonipagerTag();
        tag.setId(id);
        localMonipagerTagDb.Delete(context, tag);
        return true;
    }
}
