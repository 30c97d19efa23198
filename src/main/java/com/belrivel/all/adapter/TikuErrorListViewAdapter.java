/*
 * Binds bank-question error records to the shared review rows. Each record's question id loads the
 * bank question for display and marking. Its right and error counts feed the accuracy line.
 * Removing a row looks up the stored test record by question id and deletes it by that record's
 * id.
 */
package com.belrivel.all.adapter;

import android.content.Context;

import com.belrivel.all.R;
import com.belrivel.all.app.AppConfig;
import com.belrivel.all.db.LocalUserTestDb;
import com.belrivel.all.db.TikuDb;
import com.belrivel.all.entities.LocalUserTest;
import com.belrivel.all.entities.PagerItems;
import com.belrivel.all.entities.Tiku;

import java.util.List;

/**
 * The question-bank error book: the rows of ZhentiErrorListViewAdapter over bank questions and
 * their right/error records.
 */
public class TikuErrorListViewAdapter extends ReviewListViewAdapter<LocalUserTest> {
    private final LocalUserTestDb localUserTestDb = new LocalUserTestDb();
    private final TikuDb tikuDb = new TikuDb();

    public TikuErrorListViewAdapter(List<LocalUserTest> datas, Context context) {
        super(datas, context, R.layout.pager_error_listview_item, R.id.btn_del, AppConfig.TikuTag, R.string.tiku);
    }

    @Override
    PagerItems getTimu(LocalUserTest data) {
        // The record stores only the question id, so text, explanation, answer, type and option
        // count come from the bank on each bind.
        Tiku tiku = tikuDb.getTiku(context, data.getT_id());
        return timu(tiku.getTimu(), tiku.getJiexi(), tiku.getBiaozhunxuanxiang(), tiku.getTixing_tag(), tiku.getN_xuanxiang());
    }

    @Override
    int getCommentId(LocalUserTest data) {
        return data.getT_id();
    }

    @Override
    int[] getCounts(LocalUserTest data) {
        return new int[]{data.getRight_count(), data.getError_count()};
    }

    @Override
    boolean delete(LocalUserTest data) {
        // Finds the stored test record again by question id; an id of zero or below means none is
        // stored, so the row is kept.
        int id = localUserTestDb.getLocalUserTestId(context, data.getT_id());
        if (id <= 0) {
            return false;
        }
        // Deletes by the looked-up record id, not by the question id.
        localUserTestDb.deleteData(context, id);
        return true;
    }
}
