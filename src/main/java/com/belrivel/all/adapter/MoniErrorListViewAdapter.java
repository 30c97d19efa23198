/*
 * Binds mock-paper error records to the shared review rows. Each record's item id loads the stored
 * mock-paper item, which is repacked into a PagerItems through timu. The record's right and error
 * counts feed the accuracy line. Removing a row looks up the stored record's id by item id and
 * deletes by that id.
 */
package com.belrivel.all.adapter;

import android.content.Context;

import com.belrivel.all.R;
import com.belrivel.all.app.AppConfig;
import com.belrivel.all.db.LocalMonipagerErrorDb;
import com.belrivel.all.db.MoniPagerItemsDb;
import com.belrivel.all.entities.LocalMonipagerError;
import com.belrivel.all.entities.MoniPagerItems;
import com.belrivel.all.entities.PagerItems;

import java.util.List;

/**
 * The mock-paper error book: the rows of ZhentiErrorListViewAdapter over mock-paper items.
 */
public class MoniErrorListViewAdapter extends ReviewListViewAdapter<LocalMonipagerError> {
    private final LocalMonipagerErrorDb localMonipagerErrorDb = new LocalMonipagerErrorDb();
    private final MoniPagerItemsDb moniPagerItemsDb = new MoniPagerItemsDb();

    public MoniErrorListViewAdapter(List<LocalMonipagerError> datas, Context context) {
        super(datas, context, R.layout.pager_error_listview_item, R.id.btn_del, AppConfig.MoniTag, R.string.moni_zhenti);
    }

    @Override
    PagerItems getTimu(LocalMonipagerError data) {
        // The record holds only the item id, so the question text, explanation, answer, type and
        // option count come from the mock-paper items table.
        MoniPagerItems items = moniPagerItemsDb.getModel(context, data.getMonipageritem_id());
        return timu(items.getT_content(), items.getT_jiexi(), items.getBiaozhunxuanxiang(), items.getTixing_tag(), items.getN_xuanxiang());
    }

    @Override
    int getCommentId(LocalMonipagerError data) {
        return data.getMonipageritem_id();
    }

    @Override
    int[] getCounts(LocalMonipagerError data) {
        return new int[]{data.getRight_count(), data.getError_count()};
    }

    @Override
    boolean delete(LocalMonipagerError data) {
        // The stored row is found again by item id instead of using the list entry's own id; an id
        // of zero or below means nothing is stored, so the base keeps the row.
        int id = localMonipagerErrorDb.getID(context, data.getMonipageritem_id());
        if (id <= 0) {
            return false;
        }
        // A new record that carries only the found id is what gets passed to Delete.
        LocalMonipagerError error = new LocalMonipagerError();
        error.setId(id);
        localMonipagerErrorDb.Delete(context, error);
        return true;
    }
}
