/*
 * Decides whether a book's audio or a course program has been downloaded by matching LitePal
 * download records against files on storage. Each check reads all records of the relevant type,
 * takes the first whose id matches, rebuilds the expected file path and tests whether it exists. A
 * record whose file is gone is deleted together with every other record of that id, so later
 * checks report not downloaded without touching the disk. checkBook and checkProgram swap in a new
 * target, so one instance can check many items.
 */
package com.velbelia.readingclub.utils;

import com.velbelia.baselibrary.common.LogUtils;
import com.velbelia.baselibrary.common.StatusHelper;
import com.velbelia.readingclub.data.entity.knowledgemarket.ClassProgramDownLoadEntity;
import com.velbelia.readingclub.data.entity.knowledgemarket.ClassProgramEntity;
import com.velbelia.readingclub.data.entity.read.BookInfoEntity;
import com.velbelia.readingclub.data.entity.read.BookPlayDownLoadEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class BookFileChecker {

    private BookInfoEntity book;//书籍信息
    private StatusHelper storage;//获取系统存储路径辅助
    private ClassProgramEntity program;

    public BookFileChecker(BookInfoEntity book) {
        this();
        this.book = book;
    }

    public BookFileChecker() {
        this.storage = new StatusHelper();
    }

    /**
     * 判断指定路径的文件是否存在
     * @param path 指定路径
     * @return 是否存在
     */
    private boolean fileExists(String path) {
        return new File(path).exists();
    }

    /**
     * 将标题转换为单级目录名
     * @param name 标题
     * @return 目录名
     */
    private static String dirName(String name) {
        if (name == null)
            return null;
        String part = name.replace('/', '_').replace('\\', '_');
        // Replacing both separators keeps the title to one directory level; for example "A/B"
        // becomes "A_B", and "." or ".." becomes "_" so the title cannot name the current or
        // parent directory. A null title stays null.
        return part.equals("..") || part.equals(".") ? "_" : part;
    }

    /**
     * 判断当前书籍是否下载
     * @return 是否下载
     */
    public boolean isBookDownloaded() {
        if (book == null) {
            LogUtils.info("书籍信息为空");
            return false;
        }
        List<BookPlayDownLoadEntity> audios = new ArrayList<BookPlayDownLoadEntity>();
        // The list allocated just above is replaced by the query result.
        audios = DataSupport.findAll(BookPlayDownLoadEntity.class);
        for (BookPlayDownLoadEntity audio : audios) {
            String path = "";
            if (!audio.getBookId().equals(book.getId()))
                continue;
            // The path comes from the current book's title and id, not from the record; for
            // example book 42 titled "Tea" maps to <storage>/sanxiang/Tea/42.mp3.
            path = storage.getStoragePath() + "/sanxiang" + "/" + dirName(book.getTitle()) + "/" + book.getId() +  ".mp3";
            if (fileExists(path)) {
                return true;
            } else {
                // Deleting by bookId clears every record for this book, and the break ends the
                // scan at this first match, so a missing file yields false.
                DataSupport.deleteAll(BookPlayDownLoadEntity.class,"bookId=?",audio.getBookId());
                break;
            }
        }
        return false;
    }

    public boolean checkProgram(ClassProgramEntity program){
        // Stores the program so that isProgramDownloaded, and any later call to it, checks this
        // one.
        this.program = program;
        return isProgramDownloaded();
    }

    public boolean checkBook(BookInfoEntity book){
        this.book = book;
        return isBookDownloaded();
    }

    /**
     * 根据传入的节目判断是否下载
     * @return 是否下载
     */
    public boolean isProgramDownloaded() {
        if (program == null) {
            LogUtils.info("节目为空");
            return false;
        }
        List<ClassProgramDownLoadEntity> audios = new ArrayList<ClassProgramDownLoadEntity>();
        audios = DataSupport.findAll(ClassProgramDownLoadEntity.class);
        for (ClassProgramDownLoadEntity audio : audios) {
            String path = "";
            if (!audio.getProgramId().equals(program.getId()))
                continue;
            // Type 1 programs are looked up as .mp4 video and type 2 as .mp3 audio, in a folder
            // named after the record's course title; other types keep the empty path.
            if (audio.getProgram_type().equals("1")){
                path = storage.getStoragePath() + "/sanxiang" + "/classes/" + dirName(audio.getCourseTitle()) + "/" + audio.getProgramId() + ".mp4";
            }else if(audio.getProgram_type().equals("2")){
                path = storage.getStoragePath() + "/sanxiang" + "/classes/" + dirName(audio.getCourseTitle()) + "/" + audio.getProgramId() + ".mp3";
            }
            LogUtils.info("文件路径：" + path);
            if (fileExists(path)) {
                return true;
            } else {
                DataSupport.deleteAll(ClassProgramDownLoadEntity.class, "programId=?", audio.getProgramId());
                break;
            }
        }
        return false;
    }
}
