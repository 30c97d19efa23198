/*
 * Binds marked bank questions to the shared review rows. It loads each question by the mark's
 * question id and removes a mark by its stored id. It gives no counts, so no accuracy line
 * appears.
 */
package com.belrivel.all.adapter;

import android.content.Context;

import com.belrivel.all.R;
import com.belrivel.all.app.AppConfig;
import com.belrivel.all.db.LocalTikuTagDb;
import com.belrivel.all.db.TikuDb;
import com.belrivel.all.entities.LocalTikuTag;
import com.belrivel.all.entities.PagerItems;
import com.belrivel.all.entities.Tiku;

import java.util.List;

/**
 * The marked bank questions: the rows of ZhentiMarkListViewAdapter over bank questions.
 */
public class TikuMarkListViewAdapter extends ReviewListViewAdapter<LocalTikuTag> {
    private final LocalTikuTagDb localTikuTagDb = new LocalTikuTagDb();
    private final TikuDb tikuDb = new TikuDb();

    public TikuMarkListViewAdapter(List<LocalTikuTag> datas, Context context) {
        super(datas, context, R.layout.pager_mark_listview_item, R.id.btn_tag_del, AppConfig.TikuTag, R.string.tiku);
    }

    @Override
    PagerItems getTimu(LocalTikuTag data) {
        // The mark holds only the question id, so the bank supplies the question on every bind.
        Tiku tiku = tikuDb.getTiku(context, data.getT_id());
        return timu(tiku.getTimu(), tiku.getJiexi(), tiku.getBiaozhunxuanxiang(), tiku.getTixing_tag(), tiku.getN_xuanxiang());
    }

    @Override
    int getCommentId(LocalTikuTag data) {
        return data.getT_id();
    }

    @Override
    boolean delete(LocalTikuTag data) {
        // Zero or below means no mark is stored for this question, so the base leaves the row in
        // place.
        int id = localTikuTagDb.getID(context, data.getT_id());
        if (id <= 0) {
            return false;
        }
        // Only the id is set on the record handed to Delete.
        LocalTikuTag tag = new LocalTikuTag();
        tag.setId(id);
        localTikuTagDb.Delete(context, tag);
        return true;
    }
}
