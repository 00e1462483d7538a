/*
 * Keeps the app's local tables behind one process-wide object built on ORMLite DAOs. The tables
 * cover users, messages, system notices, forum groups and forums, favorite and collected forums,
 * friends, drafts with their attachments, favorite subjects and offline thread pages. Each method
 * that touches the database borrows the shared DatabaseHelper from OpenHelperManager, runs its
 * query, insert or delete through one entity's DAO, and releases the helper in a finally block.
 * SQLExceptions are caught and logged, not thrown: readers then return null, an empty list or
 * false. Draft changes also post a DRAFT_UPDATE event on the default EventBus so listeners can
 * reload.
 */
package com.tortatix.dospy.db;

import android.content.Context;
import android.text.TextUtils;

import com.syvetro.util.LogUtils;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.tortatix.dospy.DospyApplication;
import com.tortatix.dospy.R;
import com.tortatix.dospy.event.ActionEvent;
import com.tortatix.dospy.event.ActionType;
import com.tortatix.dospy.model.Attach;
import com.tortatix.dospy.model.Dialog;
import com.tortatix.dospy.model.DospyUser;
import com.tortatix.dospy.model.Drafts;
import com.tortatix.dospy.model.FavoriteForum;
import com.tortatix.dospy.model.Forum;
import com.tortatix.dospy.model.Group;
import com.tortatix.dospy.model.Subject;
import com.tortatix.dospy.model.ThreadDetailDataBean;
import com.tortatix.dospy.model.User;
import com.tortatix.dospy.ui.bbs.vo.CollectForum;
import com.tortatix.dospy.ui.message.vo.SystemNotice;
import com.tortatix.dospy.util.Logger;
import com.tortatix.dospy.util.ToastManager;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Singleton that keeps no open connection between calls, only a context; each method opens and
 * releases the helper itself, so the methods can be called in any order.
 */
public class DBInstance {
    
    private final static String TAG = "DBInstance";
    /**
     * Set from the application context in the constructor, so this long-lived object does not hold
     * on to an Activity passed in by a caller.
     */
    private Context mContext;
    /**
     * Created lazily on the first getInstance call and then kept for the life of the process.
     */
    private static DBInstance instance;
    
    private DBInstance(Context ctx) {
        mContext = ctx.getApplicationContext();
    }
    
    /**
     * Synchronized so two threads calling at the same moment cannot each build an instance; the
     * context passed on later calls is ignored because the first instance is kept.
     */
    public static synchronized DBInstance getInstance(Context ctx) {
        if(instance == null) {
            instance = new DBInstance(ctx);
        }
        return instance;
    }

    /**
     * Inserts the user, or updates the row that has the same ID; a null user is ignored and
     * nothing is written.
     */
    public void addDospyUser(DospyUser u) {
        if(u == null) {
            return;
        }
        DatabaseHelper helper = null;
        try {
            // getHelper and the releaseHelper in finally must stay paired in every method here:
            // OpenHelperManager counts uses of the shared helper and closes it only when the count
            // drops back to zero.
            helper = OpenHelperManager.getHelper(mContext, DatabaseHelper.class);
            Dao<DospyUser, String> dao = helper.getDospyUserDao();
            dao.createOrUpdate(u);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }


    /**
     * Returns the first row whose userId column equals uid; queryForFirst gives null when nothing
     * matches, and a query failure also ends in null.
     */
    public DospyUser getDospyUser(String uid) {
        try {
            DatabaseHelper helper;
            helper = OpenHelperManager.getHelper(mContext, DatabaseHelper.class);
            QueryBuilder<DospyUser, String> qb = helper.getDospyUserDao().queryBuilder();
            qb.where().eq("userId", uid);
            return qb.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            OpenHelperManager.releaseHelper();
        }
        return null;
    }

    /**
     * Classifies each dialog as public or private, stamps it with the current user's ID and
     * upserts it; a null list is ignored.
     */
    public void addDialog(List<Dialog> list) {
        if (list == null) {
            return;
        }
        DatabaseHelper helper = null;
        try {
            helper = OpenHelperManager.getHelper(mContext, DatabaseHelper.class);
            Dao<Dialog, Integer> dao = helper.getDialogDao();
            for(Dialog dialog : list) {
                // Only the exact empty string counts as public; a null from name fails equals and
                // is marked private. For example fromName "" gives type "public", while fromName
                // "x" gives "private".
                if(!"".equals(dialog.getFromName())){
                    dialog.setType("private");
                }else{
                    dialog.setType("public");
                }
                // Needs a logged-in user, because the owner ID is read from the application's
                // current user for every dialog in the list.
                dialog.setUid(DospyApplication.getInstance().getUser().getUserId());
                dao.createOrUpdate(dialog);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }

    /**
     * Public dialogs, newest first by time, with no filter on the owner uid; null when the query
     * fails.
     */
    public List<Dialog> getPublicMessageList() {
        try {
            DatabaseHelper helper;
            helper = OpenHelperManager.getHelper(mContext, DatabaseHelper.class);
            QueryBuilder<Dialog, Integer> qb = helper.getDialogDao().queryBuilder();
            Where where = qb.orderBy("time", false).where();
            where.eq("type", "public");
            return qb.query();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            OpenHelperManager.releaseHelper();
        }
        return null;
    }
    /**
     * Dialogs whose toUser column equals the argument, newest first by time; null when the query
     * fails.
     */
    public List<Dialog> getPrivateMessageList(String toUser) {
        try {
            DatabaseHelper helper;
            helper = OpenHelperManager.getHelper(mContext, DatabaseHelper.class);
            QueryBuilder<Dialog, Integer> qb = helper.getDialogDao().queryBuilder();
            Where where = qb.orderBy("time", false).where();
            where.eq("toUser", toUser);
            return qb.query();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            OpenHelperManager.releaseHelper();
        }
        return null;
    }

    /**
     * Stamps each notice with the current user's ID before upserting it, so getSystemNoticeList
     * can filter by owner later; a null list is ignored.
     */
    public void addSystemNotice(List<SystemNotice> list){
        if(list == null){
            return;
        }
        DatabaseHelper helper = null;
        try{
            helper = OpenHelperManager.getHelper(mContext, DatabaseHelper.class);
            Dao<SystemNotice, Integer> dao = helper.getSystemNoticeDao();
            for(SystemNotice sysNotice : list) {
                sysNotice.setUid(DospyApplication.getInstance().getUser().getUserId());
                dao.createOrUpdate(sysNotice);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }
    /**
     * Notices owned by uid, newest first by dateline; null when the query fails.
     */
    public List<SystemNotice> getSystemNoticeList(String uid){
        try {
            DatabaseHelper helper;
            helper = OpenHelperManager.getHelper(mContext, DatabaseHelper.class);
            QueryBuilder<SystemNotice, Integer> qb = helper.getSystemNoticeDao().queryBuilder();
            Where where = qb.orderBy("dateline",false).where();
            where.eq("uid", uid);
            return qb.query();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            OpenHelperManager.releaseHelper();
        }
        return null;
    }

    /**
     * Deletes dialogs one key at a time. Each ID string is parsed as an int, so a non-numeric ID
     * throws a NumberFormatException that is not caught here. Rows deleted before that point, or
     * before a SQLException, stay deleted.
     */
    public void removeSelectMessage(List<String> ids){
        DatabaseHelper helper = OpenHelperManager.getHelper(mContext, DatabaseHelper.class);
        try {
            for(String id : ids){
                helper.getDialogDao().deleteById(Integer.parseInt(id));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }

    // Table Forum Group
    public void addForumGroups(List<Group> forumGroups) {
        // Saves each group through its own call, so the helper is borrowed and released once per
        // group. A failure on one group is logged there and the rest are still tried.
        for (Group objForum : forumGroups) {
            addForumGroup(objForum);
        }
    }

    /**
     * createIfNotExists leaves a row with the same ID unchanged, unlike addGroup below, which
     * overwrites it with createOrUpdate.
     */
    public void addForumGroup(Group objForum) {
        try {
            DatabaseHelper helper = OpenHelperManager.getHelper(mContext, DatabaseHelper.class);
            Dao<Group, Integer> dao = helper.getForumGroupDao();
            dao.createIfNotExists(objForum);
        } catch (SQLException e) {
            Logger.info(TAG, "" + e.getMessage());
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }
    

    // Table Forum
    public List<Forum> getAllonForumObjsForid(String gid) {
        // Forums whose form_gid column equals gid, newest first by time; an empty list, not null,
        // when the query fails.
        try {
            DatabaseHelper helper = OpenHelperManager.getHelper(mContext, DatabaseHelper.class);
            QueryBuilder<Forum, Integer> qb = helper.getForumObjDao().queryBuilder();
            Where<Forum, Integer> where = qb.where();
            where.eq("form_gid", gid);
            return qb.orderBy("time", false).query();
        } catch (SQLException  e) {
            Logger.info(TAG, "" + e.getMessage());
        } finally {
            OpenHelperManager.releaseHelper();
        }
        return new ArrayList<Forum>();
    }

    /**
     * Substring match on title: the query is wrapped in % wildcards, so "pho" matches "iPhone".
     * Any % or _ inside the query also acts as a SQL LIKE wildcard.
     */
    public List<Forum> getAllConditionForums(String query) {
        try {
            DatabaseHelper helper = OpenHelperManager.getHelper(mContext, DatabaseHelper.class);
            QueryBuilder<Forum, Integer> qb = helper.getForumObjDao().queryBuilder();
            Where<Forum, Integer> where = qb.where();
            where.like("title", "%" + query + "%");
            return qb.query();
        } catch (SQLException e) {
            Logger.info(TAG, "" + e.getMessage());
        } finally {
            OpenHelperManager.releaseHelper();
        }
        return new ArrayList<Forum>();
    }

    /**
     * All groups, newest first by time; an empty list when the query fails.
     */
    public List<Group> getAllForumGroups() {
        try {
            DatabaseHelper helper = OpenHelperManager.getHelper(mContext, DatabaseHelper.class);
            Dao<Group, Integer> dao = helper.getForumGroupDao();
            return dao.queryBuilder().orderBy("time", false).query();
        } catch (SQLException e) {
            Logger.info(TAG, "" + e.getMessage());
        } finally {
            OpenHelperManager.releaseHelper();
        }
        return new ArrayList<Group>();
    }

    /**
     * No where clause is set on the delete builder, so every group row is removed.
     */
    public void removeAllForumGroups() {
        try {
            DatabaseHelper helper = OpenHelperManager.getHelper(mContext, DatabaseHelper.class);
            Dao<Group, Integer> dao = helper.getForumGroupDao();
            DeleteBuilder<Group, Integer> db = dao.deleteBuilder();
            db.delete();
        } catch (SQLException e) {
            Logger.info(TAG, "" + e.getMessage());
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }

    /**
     * Upserts one group; a failure is only logged, and the caller gets no sign of it.
     */
    public void addGroup(Group objForum) {
        try {
            DatabaseHelper helper = OpenHelperManager.getHelper(mContext, DatabaseHelper.class);
            Dao<Group, Integer> dao = helper.getForumGroupDao();
            dao.createOrUpdate(objForum);
        } catch (SQLException e) {
            LogUtils.e(TAG, "" + e.getMessage());
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }

    /**
     * Upserts each group in order. Returns true only when all of them were saved; the first
     * SQLException ends the loop and returns false, with earlier groups already written.
     */
    public boolean addGroups(List<Group> groups) {
        try {
            DatabaseHelper helper = OpenHelperManager.getHelper(mContext, DatabaseHelper.class);
            Dao<Group, Integer> dao = helper.getForumGroupDao();
            for (Group g : groups) {
                dao.createOrUpdate(g);
            }
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            OpenHelperManager.releaseHelper();
        }
        return false;
    }

    /**
     * Upserts one forum; a failure is only logged.
     */
    public void addForum(Forum objForum) {
        try {
            DatabaseHelper helper = OpenHelperManager.getHelper(mContext, DatabaseHelper.class);
            Dao<Forum, Integer> dao = helper.getForumObjDao();
            dao.createOrUpdate(objForum);
        } catch (SQLException e) {
            LogUtils.e(TAG, "" + e.getMessage());
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }

    /**
     * Empties the forum table, since the delete builder has no where clause.
     */
    public void removeAllForums() {
        try {
            DatabaseHelper helper = OpenHelperManager.getHelper(mContext, DatabaseHelper.class);
            Dao<Forum, Integer> dao = helper.getForumObjDao();
            DeleteBuilder<Forum, Integer> db = dao.deleteBuilder();
            db.delete();
        } catch (SQLException e) {
            Logger.info(TAG, "" + e.getMessage());
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }

    /**
     * Same all-or-false result as addGroups: true after every forum is saved, false at the first
     * SQLException, with earlier rows kept.
     */
    public boolean addForums(List<Forum> forums) {
        try {
            DatabaseHelper helper = OpenHelperManager.getHelper(mContext, DatabaseHelper.class);
            Dao<Forum, Integer> dao = helper.getForumObjDao();
            for (Forum f : forums) {
                dao.createOrUpdate(f);
            }
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            OpenHelperManager.releaseHelper();
        }
        return false;
    }

    /**
     * fs stays null when the query throws, so the return covers both no match and failure by
     * giving null; otherwise the first forum with this fid comes back.
     */
    public Forum getForumObjsById(int fid) {
        List<Forum> fs = null;
        try {
            DatabaseHelper helper = OpenHelperManager.getHelper(mContext, DatabaseHelper.class);
            QueryBuilder<Forum, Integer> qb = helper.getForumObjDao().queryBuilder();
            Where<Forum, Integer> where = qb.where();
            where.eq("fid", fid);
            fs = qb.query();
        } catch (SQLException  e) {
            e.printStackTrace();
        } finally {
            OpenHelperManager.releaseHelper();
        }
        return fs != null && fs.size() > 0 ? fs.get(0) : null;
    }
    /**
     * Every stored forum, in no set order because no orderBy is given; an empty list on failure.
     */
    public List<Forum> getAllForumObjs() {
        try {
            DatabaseHelper helper = OpenHelperManager.getHelper(mContext, DatabaseHelper.class);
            QueryBuilder<Forum, Integer> qb = helper.getForumObjDao().queryBuilder();
            return qb.query();
        } catch (SQLException  e) {
            Logger.info(TAG, "" + e.getMessage());
        } finally {
            OpenHelperManager.releaseHelper();
        }
        return new ArrayList<Forum>();
    }
    

    /**
     * Keeps a capped favorites list by rewriting the whole table. It reads all rows, drops an
     * entry with the same ID and name, appends the new forum at the end, deletes every row, keeps
     * the last ten and writes them back. Returns true when the forum was already stored; it is
     * then moved to the end instead of added twice.
     */
    public boolean addFavoriteForum(com.tortatix.dospy.ui.bbs.vo.Forum forum) {
        if(null == forum) {
            return false;
        }
        boolean repeat = false;
        try {
            DatabaseHelper helper = OpenHelperManager.getHelper(mContext, DatabaseHelper.class);
            Dao<com.tortatix.dospy.ui.bbs.vo.Forum, Integer> dao = helper.getFavoriteForumDao();
            // This nested call borrows and releases the helper on its own; the getHelper above
            // keeps the use count above zero while it runs.
            List<com.tortatix.dospy.ui.bbs.vo.Forum> favoriteForums = getAllFavoriteForum();
            if(null != favoriteForums && favoriteForums.size() > 0) {
                for(com.tortatix.dospy.ui.bbs.vo.Forum f : favoriteForums) {
                    // An entry must match on both ID and name to count as a repeat.
                    if(f.getId() == forum.getId() && TextUtils.equals(f.getName(), forum.getName())) {
                        repeat = true;
                        // The break right after remove stops the loop from going on over the list
                        // it has just changed.
                        favoriteForums.remove(f);
                        break;
                    }
                }
            }
            favoriteForums.add(forum);
            // The table is emptied before the rewrite, so the rows written below become the whole
            // stored list.
            removeAllFavoriteForum();
            // Keep only the 10 most recently added forums
            if(null!=favoriteForums && favoriteForums.size()>10){
                // Example: 10 stored plus 1 new gives 11 entries, and subList(1, 11) drops index
                // 0, the position furthest from the newly appended forum.
                favoriteForums = favoriteForums.subList(favoriteForums.size()-10, favoriteForums.size());
            }
            for(com.tortatix.dospy.ui.bbs.vo.Forum f : favoriteForums) {
                dao.createOrUpdate(f);
            }
            Logger.info(TAG, "size------->" + getAllFavoriteForum().size());
            // Returning inside try still runs the finally block, so the helper is released on this
            // path too.
            return repeat;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            OpenHelperManager.releaseHelper();
        }
        return repeat;
    }

    /**
     * All rows of the favorite vo-forum table, in no set order; an empty list on failure.
     */
    public List<com.tortatix.dospy.ui.bbs.vo.Forum> getAllFavoriteForum() {
        try {
            DatabaseHelper helper = OpenHelperManager.getHelper(mContext, DatabaseHelper.class);
            Dao<com.tortatix.dospy.ui.bbs.vo.Forum, Integer> dao = helper.getFavoriteForumDao();
            QueryBuilder<com.tortatix.dospy.ui.bbs.vo.Forum, Integer> qb = dao.queryBuilder();
            return qb.query();
        } catch (SQLException e) {
            Logger.info(TAG, "" + e.getMessage());
        } finally {
            OpenHelperManager.releaseHelper();
        }
        return new ArrayList<com.tortatix.dospy.ui.bbs.vo.Forum>();
    }

    public void removeAllFavoriteForum() {
        try {
            DatabaseHelper helper = OpenHelperManager.getHelper(mContext, DatabaseHelper.class);
            Dao<com.tortatix.dospy.ui.bbs.vo.Forum, Integer> dao = helper.getFavoriteForumDao();
            DeleteBuilder<com.tortatix.dospy.ui.bbs.vo.Forum, Integer> db = dao.deleteBuilder();
            db.delete();
        } catch (SQLException e) {
            Logger.info(TAG, "" + e.getMessage());
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }

    /**
     * A null forum yields a CollectForum from the no-argument constructor, so callers always get
     * an object and never null.
     */
    public CollectForum changeForumToCollectForum(com.tortatix.dospy.ui.bbs.vo.Forum forum) {
        if(null==forum) {
            return new CollectForum();
        }
        return new CollectForum(forum.getId(), forum.getName(), forum.getColor(), forum.getDesc(), forum.getIcon());
    }

    /**
     * Works like the vo-forum favorites method: read all, remove a match on both ID and name,
     * append, clear and rewrite. It targets the collected-forum table and has no cap on the count.
     * Returns true when the forum was already stored; it is then moved to the end.
     */
    public boolean addCollectForum(com.tortatix.dospy.ui.bbs.vo.Forum f) {
        if(null == f) {
            return false;
        }
        boolean repeat = false;
        try {
            CollectForum forum  = changeForumToCollectForum(f);
            DatabaseHelper helper = OpenHelperManager.getHelper(mContext, DatabaseHelper.class);
            Dao<CollectForum, Integer> dao = helper.getCollectForumDao();
            List<CollectForum> collectForums = getAllCollectForum();
            if(null != collectForums && collectForums.size() > 0) {
                for(CollectForum cf : collectForums) {
                    if(cf.getId() == forum.getId() && TextUtils.equals(cf.getName(), forum.getName())) {
                        // Break right after remove, so the loop never steps on past the changed
                        // list.
                        collectForums.remove(cf);
                        repeat = true;
                        break;
                    }
                }
            }
            collectForums.add(forum);
            // Every row is deleted before the list is written back. If a later createOrUpdate
            // throws, rows not yet written are no longer in the table.
            removeAllCollectForum();
            for(CollectForum collectForum : collectForums) {
                dao.createOrUpdate(collectForum);
            }
            Logger.info(TAG, "size------->" + getAllFavoriteForum().size());
            return repeat;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            OpenHelperManager.releaseHelper();
        }
        return repeat;
    }

    /**
     * The helper is taken before the try, and the finally still releases it; an empty list is
     * returned when the query fails.
     */
    public List<CollectForum> getAllCollectForum() {
        DatabaseHelper helper = OpenHelperManager.getHelper(mContext, DatabaseHelper.class);
        try {
            Dao<CollectForum, Integer> dao = helper.getCollectForumDao();
            QueryBuilder<CollectForum, Integer> qb = dao.queryBuilder();
            return qb.query();
        } catch (SQLException e) {
            Logger.info(TAG, "" + e.getMessage());
        } finally {
            OpenHelperManager.releaseHelper();
        }
        return new ArrayList<CollectForum>();
    }

    /**
     * Deletes collected forums by their integer key, one at a time; the first SQLException stops
     * the loop, and earlier deletions are kept.
     */
    public void removeSelectForum(List<Integer> ids){
        DatabaseHelper helper = OpenHelperManager.getHelper(mContext, DatabaseHelper.class);
        try {
            for(int id : ids){
                helper.getCollectForumDao().deleteById(id);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }

    /**
     * Empties the collected-forum table; the helper is fetched and used in one expression but
     * still released in finally.
     */
    public void removeAllCollectForum() {
        try {
            Dao<CollectForum, Integer> dao = OpenHelperManager.getHelper(mContext, DatabaseHelper.class).getCollectForumDao();
            DeleteBuilder<CollectForum, Integer> db = dao.deleteBuilder();
            db.delete();
        } catch (SQLException e) {
            Logger.info(TAG, "" + e.getMessage());
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }

    /**
     * First forum with this fid, or null when none matches or the query fails, since fs is then
     * left null.
     */
    public Forum getForumById(int fid) {
        List<Forum> fs = null;
        try {
            DatabaseHelper helper = OpenHelperManager.getHelper(mContext, DatabaseHelper.class);
            QueryBuilder<Forum, Integer> qb = helper.getForumObjDao().queryBuilder();
            Where<Forum, Integer> where = qb.where();
            where.eq("fid", fid);
            fs = qb.query();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            OpenHelperManager.releaseHelper();
        }
        return fs != null && fs.size() > 0 ? fs.get(0) : null;
    }

    /**
     * Every FavoriteForum row, with no filter or order; an empty list on failure.
     */
    public List<FavoriteForum> getFavoriteForums() {
        try {
            DatabaseHelper helper = OpenHelperManager.getHelper(mContext, DatabaseHelper.class);
            Dao<FavoriteForum, Integer> dao = helper.getFavoritForumDao();
            return dao.queryBuilder().query();
        } catch (SQLException e) {
            Logger.info(TAG, "" + e.getMessage());
        } finally {
            OpenHelperManager.releaseHelper();
        }
        return new ArrayList<FavoriteForum>();
    }

    /**
     * Builds a comma list from the tid of every stored favorite subject. For example, tids 5 and 9
     * give "5,9," and then "5,9". Returns null, not an empty string, when no subject is stored.
     */
    public String getFavoriteForumIds() {
        StringBuffer sb = new StringBuffer();
        String forumIds = null;
        List<Subject> subjects = getAllFavoriteSubject();
        if (subjects.isEmpty()) {
            forumIds = null;
        } else {
            for (Subject subject : subjects) {
                sb.append(subject.getTid() + ",");
            }
            // Cuts off the trailing comma appended after the last tid.
            forumIds = sb.toString().substring(0, sb.toString().length() - 1);
        }
        return forumIds;
    }
    
    
    // Friend Table
    public void removeAllFriends() {
        // Deletes every friend row, whatever its myUid owner.
        try {
            DatabaseHelper helper = OpenHelperManager.getHelper(mContext, DatabaseHelper.class);
            Dao<User, Integer> dao = helper.getFriendsDao();
            DeleteBuilder<User, Integer> db = dao.deleteBuilder();
            db.delete();
        } catch (SQLException e) {
            Logger.info(TAG, "" + e.getMessage());
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }

    /**
     * Upserts each friend; true when all were saved, false at the first SQLException, with earlier
     * friends already written.
     */
    public boolean addFriends(List<User> friends) {
        try {
            DatabaseHelper helper = OpenHelperManager.getHelper(mContext, DatabaseHelper.class);
            Dao<User, Integer> dao = helper.getFriendsDao();
            for (User friend : friends) {
                dao.createOrUpdate(friend);
            }
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            OpenHelperManager.releaseHelper();
        }
        return false;
    }

    /**
     * Deletes friend rows whose uid column equals fid. Returns true even when no row matched,
     * because the delete count is not checked.
     */
    public boolean deleteFriendById(String fid) {
        DatabaseHelper helper;
        try {
            helper = OpenHelperManager.getHelper(mContext, DatabaseHelper.class);
            DeleteBuilder<User, Integer> db = helper.getFriendsDao().deleteBuilder();
            db.where().eq("uid", fid);
            db.delete();
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            OpenHelperManager.releaseHelper();
        }
        return false;
    }

    /**
     * Friends whose myUid column equals myUID; an empty list on failure.
     */
    public List<User> getFriendListByUID(String myUID) {
        try {
            DatabaseHelper helper = OpenHelperManager.getHelper(mContext, DatabaseHelper.class);
            QueryBuilder<User, Integer> qb = helper.getFriendsDao().queryBuilder();
            qb.where().eq("myUid", myUID);
            return qb.query();
        } catch (SQLException e) {
            Logger.info(TAG, "" + e.getMessage());
        } finally {
            OpenHelperManager.releaseHelper();
        }
        return new ArrayList<User>();
    }
    

    /**
     * Friends whose userName contains the query, using the same % wrapping as the forum title
     * search.
     */
    public List<User> getAllConditionFriends(String query) {
        try {
            DatabaseHelper helper = OpenHelperManager.getHelper(mContext, DatabaseHelper.class);
            QueryBuilder<User, Integer> qb = helper.getFriendsDao().queryBuilder();
            qb.where().like("userName", "%" + query + "%");
            return qb.query();
        } catch (SQLException e) {
            Logger.info(TAG, "" + e.getMessage());
        } finally {
            OpenHelperManager.releaseHelper();
        }
        return new ArrayList<User>();
    }
    
    
    // Drafts Table
    /**
     * Add the draft into db.
     */
    public boolean addDrafts(Drafts draft) {
        // The helper borrowed here stays counted while addAttaches borrows and releases its own.
        // The DRAFT_UPDATE event is posted only after the draft row itself is written.
        try {
            DatabaseHelper helper = OpenHelperManager.getHelper(mContext, DatabaseHelper.class);
            Dao<Drafts, Integer> dao = helper.getDraftsDao();

            // Firstly insert all the attaches.
            addAttaches(draft);
            // Then insert the draft.
            dao.createOrUpdate(draft);
            EventBus.getDefault().post(new ActionEvent<Object>(ActionType.DRAFT_UPDATE));
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            OpenHelperManager.releaseHelper();
        }
        return false;
    }
    /**
     * Get the stored drafts, or only the one with the given draft id.
     */
    public List<Drafts> getDraftList(int... draftId) {
        // Only the first vararg is used; with no argument every draft is returned. Either way rows
        // come by descending draftId, so getDraftList(7) gives the draft with ID 7 or an empty
        // list.
        try {
            DatabaseHelper helper = OpenHelperManager.getHelper(mContext, DatabaseHelper.class);
            QueryBuilder<Drafts, Integer> qb = helper.getDraftsDao().queryBuilder();
            if (draftId.length > 0) {
                qb.where().eq("draftId", draftId[0]);
            }
            return qb.orderBy("draftId", false).query();
        } catch (SQLException e) {
            Logger.info(TAG, "" + e.getMessage());
        } finally {
            OpenHelperManager.releaseHelper();
        }
        return new ArrayList<Drafts>();
    }
    /**
     * Counts by running the full draft query; the null check covers a null list, and an empty
     * result gives 0.
     */
    public int getDraftListSize(int... draftId) {
        List<Drafts> drafts = getDraftList(draftId);
        return (drafts != null ? drafts.size() : 0);
    }
    
    /**
     * Attachments are removed first, so the draft row is deleted only after its attachments are
     * gone. If that step fails, false comes back and the draft is left as it was.
     */
    public boolean deleteDraftByDraftId(long draftId) {
        try {
            if (!deleteAttachesByDraftId(draftId)) {
                return false;
            }
            DatabaseHelper helper = OpenHelperManager.getHelper(mContext, DatabaseHelper.class);
            DeleteBuilder<Drafts, Integer> db = helper.getDraftsDao().deleteBuilder();
            db.where().eq("draftId", draftId);
            db.delete();
            // Posted only on success, so listeners refresh only after both deletes ran.
            EventBus.getDefault().post(new ActionEvent<Object>(ActionType.DRAFT_UPDATE));
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            OpenHelperManager.releaseHelper();
        }
        return false;
    }

    /**
     * Clear all the drafts.
     */
    public boolean clearDrafts() {
        // Empties the attachment table before the draft table, then posts DRAFT_UPDATE. If the
        // draft delete fails, the attachments are already gone and false is returned.
        try {
            DatabaseHelper helper = OpenHelperManager.getHelper(mContext, DatabaseHelper.class);
            DeleteBuilder<Attach, String> dba = helper.getAttachDao().deleteBuilder();
            dba.delete();
            DeleteBuilder<Drafts, Integer> dbd = helper.getDraftsDao().deleteBuilder();
            dbd.delete();
            EventBus.getDefault().post(new ActionEvent<Object>(ActionType.DRAFT_UPDATE));
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            OpenHelperManager.releaseHelper();
        }
        return false;
    }
    
    
    // Attach Table
    public boolean addAttaches(Drafts draft) {
        // draft.getAttaches() is iterated directly, so a null list there throws a
        // NullPointerException rather than a caught SQLException.
        try {
            DatabaseHelper helper = OpenHelperManager.getHelper(mContext, DatabaseHelper.class);
            Dao<Attach, String> dao = helper.getAttachDao();

            for (Attach attach : draft.getAttaches()) {
                // Stamping the draft's ID on each attachment is what lets getAttaches and
                // deleteAttachesByDraftId find these rows later.
                attach.setDraftId(draft.getDraftId());
                dao.createOrUpdate(attach);
            }

            return true;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            OpenHelperManager.releaseHelper();
        }
        return false;
    }
    /**
     * Attachments whose draftId column equals the argument; an empty list on failure.
     */
    public List<Attach> getAttaches(long draftId) {
        try {
            DatabaseHelper helper = OpenHelperManager.getHelper(mContext, DatabaseHelper.class);
            QueryBuilder<Attach, String> qb = helper.getAttachDao().queryBuilder();
            qb.where().eq("draftId", draftId);
            return qb.query();
        } catch (SQLException e) {
            Logger.info(TAG, "" + e.getMessage());
        } finally {
            OpenHelperManager.releaseHelper();
        }
        return new ArrayList<Attach>();
    }
    
    /**
     * Deletes only attachments tied to this draft. Returns true even when none existed, which lets
     * deleteDraftByDraftId go on to remove a draft that had no attachments.
     */
    public boolean deleteAttachesByDraftId(long draftId) {
        try {
            DatabaseHelper helper = OpenHelperManager.getHelper(mContext, DatabaseHelper.class);
            Dao<Attach, String> dao = helper.getAttachDao();
            DeleteBuilder<Attach, String> db = dao.deleteBuilder();
            db.where().eq("draftId", draftId);
            db.delete();
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            OpenHelperManager.releaseHelper();
        }
        return false;
    }

    
    //Subject Table
    public boolean isFavoritedSubject(String tid) {
        // Loads every subject row with this tid and checks whether any came back; a query failure
        // also gives false.
        boolean isFavorited = false;
        DatabaseHelper helper;
        try {
            helper = OpenHelperManager.getHelper(mContext, DatabaseHelper.class);
            Dao<Subject, String> dao = helper.getSubjectDao();
            QueryBuilder<Subject, String> qb = dao.queryBuilder();
            qb.where().eq("tid", tid);
            isFavorited = qb.query().size() > 0 ? true : false;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            OpenHelperManager.releaseHelper();
        }
        return isFavorited;
    }
    public boolean isFavoritedSubjects() {
        // True when the subject table holds at least one row; every row is loaded to find out.
        boolean isFavorited = false;
        DatabaseHelper helper;
        try {
            helper = OpenHelperManager.getHelper(mContext, DatabaseHelper.class);
            Dao<Subject, String> dao = helper.getSubjectDao();
            QueryBuilder<Subject, String> qb = dao.queryBuilder();
            isFavorited = qb.query().size() > 0 ? true : false;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            OpenHelperManager.releaseHelper();
        }
        return isFavorited;
    }
    /**
     * Every stored favorite subject, in no set order; an empty list on failure.
     */
    public List<Subject> getAllFavoriteSubject() {
        try {
            DatabaseHelper helper = OpenHelperManager.getHelper(mContext, DatabaseHelper.class);
            Dao<Subject, String> dao = helper.getSubjectDao();
            return dao.queryBuilder().query();
        } catch (SQLException e) {
            Logger.info(TAG, "" + e.getMessage());
        } finally {
            OpenHelperManager.releaseHelper();
        }
        return new ArrayList<Subject>();
    }
    public String getAllFavoriteSubjectId() {
        // Same comma join of subject tids as getFavoriteForumIds: tids 3 and 8 give "3,8", and an
        // empty table gives null.
        StringBuffer sb = new StringBuffer();
        String forumIds = null;
        List<Subject> subjects = getAllFavoriteSubject();
        if (subjects.isEmpty()) {
            forumIds = null;
        } else {
            for (Subject subject : subjects) {
                sb.append(subject.getTid() + ",");
            }
            forumIds = sb.toString().substring(0, sb.toString().length() - 1);
        }
        return forumIds;
    }
    /**
     * Deletes subject rows whose tid equals the argument; true even when none matched.
     */
    public boolean deleteSubjectById(int tid) {
        DatabaseHelper helper;
        try {
            helper = OpenHelperManager.getHelper(mContext, DatabaseHelper.class);
            Dao<Subject, String> dao = helper.getSubjectDao();
            DeleteBuilder<Subject, String> db = dao.deleteBuilder();
            db.where().eq("tid", tid);
            db.delete();
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            OpenHelperManager.releaseHelper();
        }
        return false;
    }
    /**
     * Empties the subject table; true unless the delete throws.
     */
    public boolean deleteAllSubject() {
        DatabaseHelper helper;
        try {
            helper = OpenHelperManager.getHelper(mContext, DatabaseHelper.class);
            Dao<Subject, String> dao = helper.getSubjectDao();
            DeleteBuilder<Subject, String> db = dao.deleteBuilder();
            db.delete();
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            OpenHelperManager.releaseHelper();
        }
        return false;
    }
    /**
     * Upserts the subject, so saving one that is already favorited overwrites its row instead of
     * failing.
     */
    public boolean addFavoriteSubject(Subject objSubject) {
        DatabaseHelper helper;
        try {
            helper = OpenHelperManager.getHelper(mContext, DatabaseHelper.class);
            Dao<Subject, String> dao = helper.getSubjectDao();
            dao.createOrUpdate(objSubject);
            Logger.info(TAG, "addFavoriteSubject");
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            OpenHelperManager.releaseHelper();
        }
        return false;
    }
    
    
    // FavoriteForum Table
    public void addFavoriteForum(FavoriteForum objForum) {
        // A forum whose fid is already stored is refused: the already-favorited toast is shown and
        // the method returns, and the finally still releases the helper borrowed above. Otherwise
        // createIfNotExists inserts it.
        DatabaseHelper helper;
        try {
            helper = OpenHelperManager.getHelper(mContext, DatabaseHelper.class);
            Dao<FavoriteForum, Integer> dao = helper.getFavoritForumDao();
            // fid is turned into a string to fit isFavoritedForum's parameter, which compares it
            // against the fid column.
            if(isFavoritedForum(String.valueOf(objForum.getFid()))){
                ToastManager.getInstance(mContext).show(mContext.getString(R.string.has_bean_favorite));
                return;
            }
            dao.createIfNotExists(objForum);
            Logger.info(TAG, "addFavoriteForum");
        } catch (SQLException e) {
            Logger.info(TAG, "" + e.getMessage());
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }
    public void addFFavoriteForums(List<FavoriteForum> favoriteForums) {
        // Each forum goes through the single-add check on its own, so every forum that is already
        // stored shows its own toast.
        for (FavoriteForum objForum : favoriteForums) {
            addFavoriteForum(objForum);
        }
    }
    /**
     * Every FavoriteForum row; an empty list on failure.
     */
    public List<FavoriteForum> getAllFavoriteForums() {
        try {
            DatabaseHelper helper = OpenHelperManager.getHelper(mContext, DatabaseHelper.class);
            Dao<FavoriteForum, Integer> dao = helper.getFavoritForumDao();
            return dao.queryBuilder().query();
        } catch (SQLException e) {
            Logger.info(TAG, "" + e.getMessage());
        } finally {
            OpenHelperManager.releaseHelper();
        }
        return new ArrayList<FavoriteForum>();
    }
    public String getAllFavoriteForumsId() {
        // Same comma join, but over favorite forum fids: fids 12 and 40 give "12,40", and null
        // comes back when none is stored.
        StringBuffer sb = new StringBuffer();
        String forumIds = null;
        List<FavoriteForum> favoriteForums = getAllFavoriteForums();
        if (favoriteForums.isEmpty()) {
            forumIds = null;
        } else {
            for (FavoriteForum subject : favoriteForums) {
                sb.append(subject.getFid() + ",");
            }
            forumIds = sb.toString().substring(0, sb.toString().length() - 1);
        }
        return forumIds;
    }
    /**
     * Empties the favorite forum table; failures are only printed.
     */
    public void removeAllFavoriteForums() {
        DatabaseHelper helper;
        try {
            helper = OpenHelperManager.getHelper(mContext, DatabaseHelper.class);
            Dao<FavoriteForum, Integer> dao = helper.getFavoritForumDao();
            DeleteBuilder<FavoriteForum, Integer> db = dao.deleteBuilder();
            db.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }
    /**
     * Loads rows whose fid matches and tests whether any came back; a query failure gives false,
     * which addFavoriteForum treats as not yet stored.
     */
    public boolean isFavoritedForum(String fid) {
        boolean isFavorited = false;
        DatabaseHelper helper;
        try {
            helper = OpenHelperManager.getHelper(mContext, DatabaseHelper.class);
            Dao<FavoriteForum, Integer> dao = helper.getFavoritForumDao();
            QueryBuilder<FavoriteForum, Integer> qb = dao.queryBuilder();
            qb.where().eq("fid", fid);
            isFavorited = qb.query().size() > 0 ? true : false;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            OpenHelperManager.releaseHelper();
        }
        return isFavorited;
    }
    /**
     * True when any favorite forum is stored at all.
     */
    public boolean isFavoritedForums() {
        boolean isFavorited = false;
        DatabaseHelper helper;
        try {
            helper = OpenHelperManager.getHelper(mContext, DatabaseHelper.class);
            Dao<FavoriteForum, Integer> dao = helper.getFavoritForumDao();
            QueryBuilder<FavoriteForum, Integer> qb = dao.queryBuilder();
            isFavorited = qb.query().size() > 0 ? true : false;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            OpenHelperManager.releaseHelper();
        }
        return isFavorited;
    }
    /**
     * Favorite forums with this fid; normally at most one, since addFavoriteForum refuses repeats.
     */
    public List<FavoriteForum> getFavoriteForumByFid(String fid) {
        try {
            DatabaseHelper helper = OpenHelperManager.getHelper(mContext, DatabaseHelper.class);
            Dao<FavoriteForum, Integer> dao = helper.getFavoritForumDao();
            QueryBuilder<FavoriteForum, Integer> qb = dao.queryBuilder();
            qb.where().eq("fid", fid);
            return qb.query();
        } catch (SQLException e) {
            Logger.info(TAG, "" + e.getMessage());
        } finally {
            OpenHelperManager.releaseHelper();
        }
        return new ArrayList<FavoriteForum>();
    }
    /**
     * Deletes by the fid column, not by the row key. The String overload below does the same with
     * a string value; both return true even when nothing matched.
     */
    public boolean deleteFavoriteById(int id) {
        DatabaseHelper helper;
        try {
            helper = OpenHelperManager.getHelper(mContext, DatabaseHelper.class);
            Dao<FavoriteForum, Integer> dao = helper.getFavoritForumDao();
            DeleteBuilder<FavoriteForum, Integer> db = dao.deleteBuilder();
            db.where().eq("fid", id);
            db.delete();
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            OpenHelperManager.releaseHelper();
        }
        return false;
    }
    /**
     * String form of the delete above, matching the fid column against the given text.
     */
    public boolean deleteFavoriteById(String id) {
        DatabaseHelper helper;
        try {
            helper = OpenHelperManager.getHelper(mContext, DatabaseHelper.class);
            Dao<FavoriteForum, Integer> dao = helper.getFavoritForumDao();
            DeleteBuilder<FavoriteForum, Integer> db = dao.deleteBuilder();
            db.where().eq("fid", id);
            db.delete();
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            OpenHelperManager.releaseHelper();
        }
        return false;
    }
    
    
    
    // Offline
    public List<ThreadDetailDataBean> getOfflineBeanByDate(String date) {
        // Offline thread rows saved under this exact date string; an empty list on failure.
        DatabaseHelper helper;
        try {
            helper = OpenHelperManager.getHelper(mContext, DatabaseHelper.class);
            Dao<ThreadDetailDataBean, String> dao = helper.getOfflineBeanDao();
            QueryBuilder<ThreadDetailDataBean, String> qb = dao.queryBuilder();
            qb.where().eq("date", date);
            return qb.query();
        } catch (SQLException e) {
            Logger.info(TAG, "" + e.getMessage());
        } finally {
            OpenHelperManager.releaseHelper();
        }
        return new ArrayList<ThreadDetailDataBean>();
    }
    /**
     * Offline thread rows with this tid; an empty list on failure.
     */
    public List<ThreadDetailDataBean> getOfflineBeanByTid(String tid) {
        try {
            DatabaseHelper helper = OpenHelperManager.getHelper(mContext, DatabaseHelper.class);
            Dao<ThreadDetailDataBean, String> dao = helper.getOfflineBeanDao();
            QueryBuilder<ThreadDetailDataBean, String> qb = dao.queryBuilder();
            qb.where().eq("tid", tid);
            return qb.query();
        } catch (SQLException e) {
            Logger.info(TAG, "" + e.getMessage());
        } finally {
            OpenHelperManager.releaseHelper();
        }
        return new ArrayList<ThreadDetailDataBean>();
    }
    /**
     * Deletes every offline thread row.
     */
    public void removeAllOffline() {
        DatabaseHelper helper;
        try {
            helper = OpenHelperManager.getHelper(mContext, DatabaseHelper.class);
            Dao<ThreadDetailDataBean, String> dao = helper.getOfflineBeanDao();
            DeleteBuilder<ThreadDetailDataBean, String> db = dao.deleteBuilder();
            db.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }
    
    /**
     * createIfNotExists keeps a row with the same ID as it is, so saving a page a second time does
     * not overwrite it.
     */
    public void addOfflineBean(ThreadDetailDataBean mObj) {
        DatabaseHelper helper;
        try {
            helper = OpenHelperManager.getHelper(mContext, DatabaseHelper.class);
            Dao<ThreadDetailDataBean, String> dao = helper.getOfflineBeanDao();
            dao.createIfNotExists(mObj);
            Logger.info(TAG, "addOfflineBeanmObj.getDate()" + mObj.getDate());
        } catch (SQLException e) {
            Logger.info(TAG, "" + e.getMessage());
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }
    /**
     * True when at least one offline row carries this date. A query failure gives an empty list
     * and so false.
     */
    public boolean isOfflined(String date) {
        boolean isOfflined = getOfflineBeanByDate(date).size() > 0 ? true : false;
        Logger.info(TAG, "Date:" + date + " isoffliend\uff1a" + isOfflined);
        return isOfflined;
    }
}
