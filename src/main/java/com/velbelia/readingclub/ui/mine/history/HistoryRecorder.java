/*
 * Writes playback progress to local LitePal tables for the history screens to list. Course
 * programs are matched by program id and books by book id. Each method loads all rows of its table
 * and scans them for a matching id. It then either inserts a newly built entity or writes that
 * entity's values onto the matching rows through updateAll.
 */
package com.velbelia.readingclub.ui.mine.history;

import com.velbelia.baselibrary.common.LogUtils;
import com.velbelia.readingclub.data.entity.knowledgemarket.ClassProgramEntity;
import com.velbelia.readingclub.data.entity.knowledgemarket.ClassProgramPlayHistoryEntity;
import com.velbelia.readingclub.data.entity.read.BookInfoEntity;
import com.velbelia.readingclub.data.entity.read.BookPlayHistoryEntity;

import java.util.List;

import org.litepal.crud.DataSupport;

public class HistoryRecorder {

    /**
     * Builds a history entity from the program and the given progress values. Example: the first
     * call for a program finds no match and saves a new row. A later call finds that row at some
     * index j and updates it, which keeps one entry per program.
     */
    public static void saveClassProgramHistory(ClassProgramEntity entity, float playScale, long playTime, long programTime) {
        List<ClassProgramPlayHistoryEntity> datas = DataSupport.findAll(ClassProgramPlayHistoryEntity.class);
        // j stays -1 when no stored row matches, and that value selects insert over update.
        int j = -1;
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).getProgramId().equals(entity.getId())) {
                j = i;
                break;
            }
        }

        ClassProgramPlayHistoryEntity programHistory = new ClassProgramPlayHistoryEntity();
        programHistory.setProgramId(entity.getId());
        programHistory.setCourseId(entity.getCourse_id());
        programHistory.setProgramTitle(entity.getTitle());
        programHistory.setProgramCover(entity.getLogo_url());
        programHistory.setCourseTitle(entity.getCourse_title());
        programHistory.setPlayTime(playTime);
        programHistory.setProgramTime(programTime);
        programHistory.setAudio_url(entity.getAudio_url());
        programHistory.setProgram_type(entity.getProgram_type());
        programHistory.setPlayScale(playScale);
        programHistory.setIs_free(programHistory.getIs_free());
        programHistory.setIsAllBuy(programHistory.getIsAllBuy());

        boolean isSuccess;
        if (j == -1) {
            isSuccess = programHistory.save();
            LogUtils.log(isSuccess ? "保存记录成功" : "保存记录失败");
        } else {
            // updateAll writes the new entity's values onto every row whose programId matches and
            // returns the number of rows changed.
            int row = programHistory.updateAll("programId = ?", entity.getId());
            LogUtils.log(row != -1 ? "更新数据成功" : "更新数据失败");
        }

    }

    /**
     * Does nothing for a null book. Otherwise it follows saveClassProgramHistory: playPercent,
     * seekPosition and chapterTime are stored as play scale, play time and total time, and the row
     * is inserted for a new book id or updated for a known one.
     */
    public static void saveBookHistory(BookInfoEntity book, float playPercent, long seekPosition, long chapterTime) {
        if (book != null) {
            List<BookPlayHistoryEntity> datas = DataSupport.findAll(BookPlayHistoryEntity.class);
            int j = -1;
            for (int i = 0; i < datas.size(); i++) {
                if (datas.get(i).getBookId().equals(book.getId())) {
                    j = i;
                    break;
                }
            }

            BookPlayHistoryEntity bookHistory = new BookPlayHistoryEntity();
            bookHistory.setBookId(book.getId());
            bookHistory.setBookCover(book.getCover_image_url());
            bookHistory.setBookPlayScale(playPercent);
            bookHistory.setBookPlayTime(seekPosition);
            bookHistory.setBookTime(chapterTime);
            bookHistory.setBookTitle(book.getTitle());

            if (j == -1) bookHistory.save();
            else bookHistory.updateAll("bookId = ?", book.getId());
        }
    }

}
