/*
 * OrmLite SQLite helper for the app database. When the database is first created it makes one
 * table per persisted model class. It also hands out DAOs that are built lazily and then cached in
 * fields. Each getter calls getDao on its first use and returns the stored DAO afterwards. close
 * shuts the connection and resets only the group and model-forum caches. Upgrades only log the
 * version pair. addColumn checks for a column with a select and adds it with alter table only when
 * that select fails.
 */
package com.tortatix.dospy.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.tortatix.dospy.model.Attach;
import com.tortatix.dospy.model.Dialog;
import com.tortatix.dospy.model.DospyUser;
import com.tortatix.dospy.model.Drafts;
import com.tortatix.dospy.model.FavoriteForum;
import com.tortatix.dospy.model.Group;
import com.tortatix.dospy.model.Subject;
import com.tortatix.dospy.model.ThreadDetailDataBean;
import com.tortatix.dospy.model.User;
import com.tortatix.dospy.ui.bbs.vo.CollectForum;
import com.tortatix.dospy.ui.bbs.vo.Forum;
import com.tortatix.dospy.ui.message.vo.SystemNotice;
import com.tortatix.dospy.util.Logger;

import java.sql.SQLException;

/**
 * This class is used to provide access to the database for the rest of
 * the application.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    /**
     * File name of the SQLite database inside the app's private databases directory.
     */
    private static final String DATABASE_NAME = "DospyDBInstance.db";
    /**
     * Schema version given to the helper. Raising it makes SQLite call onUpgrade with the old and
     * new numbers on the next open.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TAG = "DatabaseHelper";

    /**
     * Cached DAOs, one per model. Each stays null until its getter first runs.
     */
    private Dao<Group, Integer> mForumGroupDao = null;
    /**
     * Two Forum classes share a simple name, so this one is written with its full package to keep
     * its DAO and table apart from the bbs Forum.
     */
    private Dao<com.tortatix.dospy.model.Forum, Integer> mForumObjDao = null;
    private Dao<Dialog, Integer> mDialogDao = null;
    private Dao<SystemNotice, Integer> mSystemNoticeDao = null;
    private Dao<DospyUser, String> mDospyUserDao = null;
    private Dao<User, Integer> mUserDao = null;
    private Dao<Attach, String> mAttachDao = null;
    private Dao<Drafts, Integer> mDraftsDao = null;
    private Dao<Subject, String> mSubjectDao = null;
    private Dao<FavoriteForum, Integer> mFavoriteDao = null;
    private Dao<ThreadDetailDataBean, String> mOfflineBeanDao = null;
    private Dao<com.tortatix.dospy.ui.bbs.vo.Forum, Integer> mFavoriteForumDao;
    private Dao<CollectForum, Integer> mCollectForumDao;

    public DatabaseHelper(Context context) {
        // A null cursor factory makes SQLite use its default cursor implementation.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource source) {
        /**
         * creates the Database table
         */
        try {
            // createTableIfNotExists does nothing for a table that already exists, so repeating
            // these calls never fails on existing tables.
            TableUtils.createTableIfNotExists(source, DospyUser.class);
            TableUtils.createTableIfNotExists(source, Group.class);
            TableUtils.createTableIfNotExists(source, com.tortatix.dospy.model.Forum.class);
            TableUtils.createTableIfNotExists(source, Dialog.class);
            TableUtils.createTableIfNotExists(source, SystemNotice.class);
            TableUtils.createTableIfNotExists(source, User.class);
            TableUtils.createTableIfNotExists(source, FavoriteForum.class);
            TableUtils.createTableIfNotExists(source, Subject.class);
            TableUtils.createTableIfNotExists(source, Attach.class);
            TableUtils.createTableIfNotExists(source, Drafts.class);
            TableUtils.createTableIfNotExists(source, ThreadDetailDataBean.class);
            TableUtils.createTableIfNotExists(source, com.tortatix.dospy.ui.bbs.vo.Forum.class);
            TableUtils.createTableIfNotExists(source, CollectForum.class);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.info(DatabaseHelper.class.getName(), "创建数据库失败");
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource source, int oldVersion, int newVersion) {
        // Only the version numbers are logged; no table is altered or recreated, so tables keep
        // the shape onCreate gave them.
        Logger.info(TAG, "[oldVersion][" + oldVersion + "], [newVersion][" + newVersion + "]");
    }

    /**
     * Adds a column only when the probe select fails. Example: addColumn(db, "notes", "title",
     * "TEXT") runs "alter table notes add title TEXT" only if selecting title from notes throws.
     */
    private void addColumn(SQLiteDatabase db, String tableName,
                           String columnName, String columnType) {
        Cursor cursor = null;
        try {
            String command = "select " + columnName + " from " + tableName + " limit 0,1";
            // With no bind arguments, a missing table or column makes this call throw instead of
            // returning an empty cursor, and that exception drives the alter branch.
            cursor = db.rawQuery(command, new String[0]);

        } catch (Exception e) {
            try {
                String command = "alter table " + tableName + " add " + columnName + " " + columnType;

                // If the alter also throws, that exception is caught and ignored, and the method
                // returns without the column.
                db.execSQL(command);
            } catch (Exception e1) {
            }

        } finally {
            // Closes the probe cursor whichever branch ran; it stays null when the select threw.
            if (cursor != null) cursor.close();
        }
    }

    @Override
    public void close() {
        // The superclass releases the connection first. Clearing these two fields makes their
        // getters fetch fresh DAOs, while every other cached DAO is kept.
        super.close();
        mForumGroupDao = null;
        mForumObjDao = null;
    }

    /**
     * Builds the DAO through getDao on the first call and returns that same cached instance on
     * later calls; every getter below follows this pattern.
     */
    public Dao<Group, Integer> getForumGroupDao() throws SQLException {
        if (mForumGroupDao == null) {
            mForumGroupDao = getDao(Group.class);
        }
        return mForumGroupDao;
    }

    /**
     * Keyed by String, like the Subject, Attach and DospyUser DAOs; the rest use Integer keys.
     */
    public Dao<ThreadDetailDataBean, String> getOfflineBeanDao() throws SQLException {
        if (mOfflineBeanDao == null) {
            mOfflineBeanDao = getDao(ThreadDetailDataBean.class);
        }
        return mOfflineBeanDao;
    }

    public Dao<Subject, String> getSubjectDao() throws SQLException {
        if (mSubjectDao == null) {
            mSubjectDao = getDao(Subject.class);
        }
        return mSubjectDao;
    }

    /**
     * Serves the FavoriteForum model. getFavoriteForumDao below has a near-identical name but
     * serves the bbs Forum class.
     */
    public Dao<FavoriteForum, Integer> getFavoritForumDao() throws SQLException {
        if (mFavoriteDao == null) {
            mFavoriteDao = getDao(FavoriteForum.class);
        }
        return mFavoriteDao;
    }

    public Dao<com.tortatix.dospy.model.Forum, Integer> getForumObjDao() throws SQLException {
        if (mForumObjDao == null) {
            mForumObjDao = getDao(com.tortatix.dospy.model.Forum.class);
        }
        return mForumObjDao;
    }

    /**
     * Serves the bbs view-object Forum, not FavoriteForum.
     */
    public Dao<com.tortatix.dospy.ui.bbs.vo.Forum, Integer> getFavoriteForumDao() throws SQLException {
        if (mFavoriteForumDao == null) {
            mFavoriteForumDao = getDao(com.tortatix.dospy.ui.bbs.vo.Forum.class);
        }
        return mFavoriteForumDao;
    }

    public Dao<CollectForum, Integer> getCollectForumDao() throws SQLException {
        if (mCollectForumDao == null) {
            mCollectForumDao = getDao(CollectForum.class);
        }
        return mCollectForumDao;
    }

    public Dao<Dialog, Integer> getDialogDao() throws SQLException {
        if (mDialogDao == null) {
            mDialogDao = getDao(Dialog.class);
        }
        return mDialogDao;
    }

    /**
     * Whatever the name says, this returns the DAO for the User table.
     */
    public Dao<User, Integer> getFriendsDao() throws SQLException {
        if (mUserDao == null) {
            mUserDao = getDao(User.class);
        }
        return mUserDao;
    }

    public Dao<Drafts, Integer> getDraftsDao() throws SQLException {
        if (mDraftsDao == null) {
            mDraftsDao = getDao(Drafts.class);
        }
        return mDraftsDao;
    }

    public Dao<Attach, String> getAttachDao() throws SQLException {
        if (mAttachDao == null) {
            mAttachDao = getDao(Attach.class);
        }
        return mAttachDao;
    }

    public Dao<DospyUser, String> getDospyUserDao() throws SQLException {
        if (mDospyUserDao == null) {
            mDospyUserDao = getDao(DospyUser.class);
        }
        return mDospyUserDao;
    }

    public Dao<SystemNotice, Integer> getSystemNoticeDao() throws SQLException {
        if (mSystemNoticeDao == null) {
            mSystemNoticeDao = getDao(SystemNotice.class);
        }
        return mSystemNoticeDao;
    }
}
