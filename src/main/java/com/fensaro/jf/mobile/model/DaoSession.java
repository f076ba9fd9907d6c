/*
 * Builds one database session that owns a data-access object for each of 63 entity types and hands
 * them out through typed getters. The constructor takes an open SQLiteDatabase, an identity scope
 * type and a map of template DaoConfig objects keyed by DAO class. For every DAO class it clones
 * the template, gives the clone its own identity scope, builds the DAO on that clone with a
 * reference back to this session, and registers the DAO under its entity class with the greenDAO
 * base class. All configs and DAOs are final fields set once, so a session's set of DAOs never
 * changes after construction. clear() empties every identity scope, which affects only cached
 * entity objects and not stored rows.
 */
package com.fensaro.jf.mobile.model;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Extends greenDAO's AbstractDaoSession, whose entity-to-DAO registry lets generic session calls
 * that take an entity or an entity class find the matching DAO built here. The typed getters at
 * the bottom return the same objects without that lookup.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the template configs, one per DAO. Each copy holds the identity scope
     * its DAO uses, and clear() reaches the scopes through these fields rather than through the
     * DAOs.
     */
    private final DaoConfig chatMsgDaoConfig;
    private final DaoConfig contactDaoConfig;
    private final DaoConfig userTagDaoConfig;
    private final DaoConfig tagDaoConfig;
    private final DaoConfig conversationDaoConfig;
    private final DaoConfig groupchatMemberDaoConfig;
    private final DaoConfig groupchatDaoConfig;
    private final DaoConfig kVTableDaoConfig;
    private final DaoConfig userProjectDaoConfig;
    private final DaoConfig projectDaoConfig;
    private final DaoConfig lightAppDaoConfig;
    private final DaoConfig subscribeDaoConfig;
    private final DaoConfig articleDaoConfig;
    private final DaoConfig favoriteDaoConfig;
    private final DaoConfig taskDaoConfig;
    private final DaoConfig taskRoleDaoConfig;
    private final DaoConfig phoneContactInfoDaoConfig;
    private final DaoConfig inviteCountInfoDaoConfig;
    private final DaoConfig inviteRecordDaoConfig;
    private final DaoConfig newContactInfoDaoConfig;
    private final DaoConfig symposiumOrderDaoConfig;
    private final DaoConfig massSendDaoConfig;
    private final DaoConfig communityCatalogDaoConfig;
    private final DaoConfig communityArcticleDaoConfig;
    private final DaoConfig periodicalDaoConfig;
    private final DaoConfig downloadTaskDaoConfig;
    private final DaoConfig requirementInfoDaoConfig;
    private final DaoConfig serviceChatDaoConfig;
    private final DaoConfig conversationGroupDaoConfig;
    private final DaoConfig qAVMemberDaoConfig;
    private final DaoConfig replyDaoConfig;
    private final DaoConfig reportMessageDaoConfig;
    /**
     * Field names follow the DAO class name with only the first letter lowered, so
     * QuestionMessageDao becomes questionMessageDaoConfig. The same pattern holds for the paired
     * DAO field below.
     */
    private final DaoConfig questionMessageDaoConfig;
    private final DaoConfig vocMessageDaoConfig;
    private final DaoConfig helpMessageDaoConfig;
    private final DaoConfig documentMessageDaoConfig;
    private final DaoConfig reportDaoConfig;
    private final DaoConfig questionDaoConfig;
    private final DaoConfig vocDaoConfig;
    private final DaoConfig helpDaoConfig;
    private final DaoConfig documentDaoConfig;
    private final DaoConfig teamWorkDocumentDaoConfig;
    /**
     * Names that start with two capitals keep the second one, so JFOrderDao becomes
     * jFOrderDaoConfig rather than jfOrderDaoConfig. The getter further down keeps both capitals.
     */
    private final DaoConfig jFOrderDaoConfig;
    private final DaoConfig bidMemberDaoConfig;
    private final DaoConfig orderMeetingDaoConfig;
    private final DaoConfig orderMemberDaoConfig;
    private final DaoConfig checkPointDaoConfig;
    private final DaoConfig stagePointDaoConfig;
    private final DaoConfig warnDaoConfig;
    private final DaoConfig assessDaoConfig;
    private final DaoConfig jFProjectDaoConfig;
    private final DaoConfig serviceDaoConfig;
    private final DaoConfig serviceProviderDaoConfig;
    private final DaoConfig provinceDaoConfig;
    private final DaoConfig classifyDaoConfig;
    private final DaoConfig businessDaoConfig;
    private final DaoConfig employerOrderDaoConfig;
    private final DaoConfig employeeOrderDaoConfig;
    private final DaoConfig activitiesDaoConfig;
    private final DaoConfig orderBidDaoConfig;
    private final DaoConfig serviceForFvOrFpDaoConfig;
    private final DaoConfig shopForFvOrFpDaoConfig;
    /**
     * Last of the 63 config fields. A new entity needs six matching entries: a field here, a
     * clone-and-scope pair in the constructor, a DAO field, a DAO construction, a registerDao call
     * and a line in clear(), plus a getter.
     */
    private final DaoConfig requirementForFvOrFpDaoConfig;

    /**
     * One DAO per config above, in the same order, each built in the constructor and never
     * reassigned. Each is both the object the matching getter returns and the one registered for
     * its entity class.
     */
    private final ChatMsgDao chatMsgDao;
    private final ContactDao contactDao;
    private final UserTagDao userTagDao;
    private final TagDao tagDao;
    private final ConversationDao conversationDao;
    private final GroupchatMemberDao groupchatMemberDao;
    private final GroupchatDao groupchatDao;
    private final KVTableDao kVTableDao;
    private final UserProjectDao userProjectDao;
    private final ProjectDao projectDao;
    private final LightAppDao lightAppDao;
    private final SubscribeDao subscribeDao;
    private final ArticleDao articleDao;
    private final FavoriteDao favoriteDao;
    private final TaskDao taskDao;
    private final TaskRoleDao taskRoleDao;
    private final PhoneContactInfoDao phoneContactInfoDao;
    private final InviteCountInfoDao inviteCountInfoDao;
    private final InviteRecordDao inviteRecordDao;
    private final NewContactInfoDao newContactInfoDao;
    private final SymposiumOrderDao symposiumOrderDao;
    private final MassSendDao massSendDao;
    private final CommunityCatalogDao communityCatalogDao;
    private final CommunityArcticleDao communityArcticleDao;
    private final PeriodicalDao periodicalDao;
    private final DownloadTaskDao downloadTaskDao;
    private final RequirementInfoDao requirementInfoDao;
    private final ServiceChatDao serviceChatDao;
    private final ConversationGroupDao conversationGroupDao;
    /**
     * As with the config fields, the lowered first letter gives qAVMemberDao, while the getter
     * keeps the class spelling, getQAVMemberDao.
     */
    private final QAVMemberDao qAVMemberDao;
    private final ReplyDao replyDao;
    private final ReportMessageDao reportMessageDao;
    private final QuestionMessageDao questionMessageDao;
    private final VocMessageDao vocMessageDao;
    private final HelpMessageDao helpMessageDao;
    private final DocumentMessageDao documentMessageDao;
    private final ReportDao reportDao;
    private final QuestionDao questionDao;
    private final VocDao vocDao;
    private final HelpDao helpDao;
    private final DocumentDao documentDao;
    private final TeamWorkDocumentDao teamWorkDocumentDao;
    private final JFOrderDao jFOrderDao;
    private final BidMemberDao bidMemberDao;
    private final OrderMeetingDao orderMeetingDao;
    private final OrderMemberDao orderMemberDao;
    private final CheckPointDao checkPointDao;
    private final StagePointDao stagePointDao;
    private final WarnDao warnDao;
    private final AssessDao assessDao;
    private final JFProjectDao jFProjectDao;
    private final ServiceDao serviceDao;
    private final ServiceProviderDao serviceProviderDao;
    private final ProvinceDao provinceDao;
    private final ClassifyDao classifyDao;
    private final BusinessDao businessDao;
    private final EmployerOrderDao employerOrderDao;
    private final EmployeeOrderDao employeeOrderDao;
    private final ActivitiesDao activitiesDao;
    private final OrderBidDao orderBidDao;
    private final ServiceForFvOrFpDao serviceForFvOrFpDao;
    private final ShopForFvOrFpDao shopForFvOrFpDao;
    /**
     * Last of the 63 DAO fields, pairing with requirementForFvOrFpDaoConfig above.
     */
    private final RequirementForFvOrFpDao requirementForFvOrFpDao;

    /**
     * daoConfigMap must hold an entry for every DAO class listed below. A missing key makes get
     * return null, and the following clone throws NullPointerException, which aborts construction
     * so no half-built session is returned. The one type value is applied to all 63 configs, so
     * every DAO in a session uses the same kind of identity scope.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Java requires the superclass constructor to run before any field is assigned. It gives
        // the base session the database its generic operations work on.
        super(db);

        // Clone first, then scope. Cloning leaves the map's template entry untouched, so setting
        // up the identity scope here changes only this session's copy. For example, two sessions
        // built from the same map each get their own ChatMsg scope, and clearing one leaves the
        // other's cached objects in place.
        chatMsgDaoConfig = daoConfigMap.get(ChatMsgDao.class).clone();
        // The scope must exist before ChatMsgDao is created further down. A greenDAO DAO picks up
        // its config's identity scope when it is constructed, so moving these calls after the DAO
        // constructors would leave the DAOs without the scope.
        chatMsgDaoConfig.initIdentityScope(type);

        contactDaoConfig = daoConfigMap.get(ContactDao.class).clone();
        contactDaoConfig.initIdentityScope(type);

        userTagDaoConfig = daoConfigMap.get(UserTagDao.class).clone();
        userTagDaoConfig.initIdentityScope(type);

        tagDaoConfig = daoConfigMap.get(TagDao.class).clone();
        tagDaoConfig.initIdentityScope(type);

        conversationDaoConfig = daoConfigMap.get(ConversationDao.class).clone();
        conversationDaoConfig.initIdentityScope(type);

        groupchatMemberDaoConfig = daoConfigMap.get(GroupchatMemberDao.class).clone();
        groupchatMemberDaoConfig.initIdentityScope(type);

        // Each block repeats the same two steps for one DAO class. The map key is the DAO class
        // itself, not the entity class, so a lookup by Groupchat.class here would find nothing.
        groupchatDaoConfig = daoConfigMap.get(GroupchatDao.class).clone();
        groupchatDaoConfig.initIdentityScope(type);

        kVTableDaoConfig = daoConfigMap.get(KVTableDao.class).clone();
        kVTableDaoConfig.initIdentityScope(type);

        userProjectDaoConfig = daoConfigMap.get(UserProjectDao.class).clone();
        userProjectDaoConfig.initIdentityScope(type);

        projectDaoConfig = daoConfigMap.get(ProjectDao.class).clone();
        projectDaoConfig.initIdentityScope(type);

        lightAppDaoConfig = daoConfigMap.get(LightAppDao.class).clone();
        lightAppDaoConfig.initIdentityScope(type);

        subscribeDaoConfig = daoConfigMap.get(SubscribeDao.class).clone();
        subscribeDaoConfig.initIdentityScope(type);

        articleDaoConfig = daoConfigMap.get(ArticleDao.class).clone();
        articleDaoConfig.initIdentityScope(type);

        favoriteDaoConfig = daoConfigMap.get(FavoriteDao.class).clone();
        favoriteDaoConfig.initIdentityScope(type);

        taskDaoConfig = daoConfigMap.get(TaskDao.class).clone();
        taskDaoConfig.initIdentityScope(type);

        taskRoleDaoConfig = daoConfigMap.get(TaskRoleDao.class).clone();
        taskRoleDaoConfig.initIdentityScope(type);

        phoneContactInfoDaoConfig = daoConfigMap.get(PhoneContactInfoDao.class).clone();
        phoneContactInfoDaoConfig.initIdentityScope(type);

        inviteCountInfoDaoConfig = daoConfigMap.get(InviteCountInfoDao.class).clone();
        inviteCountInfoDaoConfig.initIdentityScope(type);

        inviteRecordDaoConfig = daoConfigMap.get(InviteRecordDao.class).clone();
        inviteRecordDaoConfig.initIdentityScope(type);

        newContactInfoDaoConfig = daoConfigMap.get(NewContactInfoDao.class).clone();
        newContactInfoDaoConfig.initIdentityScope(type);

        symposiumOrderDaoConfig = daoConfigMap.get(SymposiumOrderDao.class).clone();
        symposiumOrderDaoConfig.initIdentityScope(type);

        massSendDaoConfig = daoConfigMap.get(MassSendDao.class).clone();
        massSendDaoConfig.initIdentityScope(type);

        communityCatalogDaoConfig = daoConfigMap.get(CommunityCatalogDao.class).clone();
        communityCatalogDaoConfig.initIdentityScope(type);

        communityArcticleDaoConfig = daoConfigMap.get(CommunityArcticleDao.class).clone();
        communityArcticleDaoConfig.initIdentityScope(type);

        periodicalDaoConfig = daoConfigMap.get(PeriodicalDao.class).clone();
        periodicalDaoConfig.initIdentityScope(type);

        downloadTaskDaoConfig = daoConfigMap.get(DownloadTaskDao.class).clone();
        downloadTaskDaoConfig.initIdentityScope(type);

        requirementInfoDaoConfig = daoConfigMap.get(RequirementInfoDao.class).clone();
        requirementInfoDaoConfig.initIdentityScope(type);

        serviceChatDaoConfig = daoConfigMap.get(ServiceChatDao.class).clone();
        serviceChatDaoConfig.initIdentityScope(type);

        conversationGroupDaoConfig = daoConfigMap.get(ConversationGroupDao.class).clone();
        conversationGroupDaoConfig.initIdentityScope(type);

        // If the map has no QAVMemberDao entry, construction fails at this line, after earlier
        // configs are already cloned. Because the constructor throws, those earlier copies are
        // simply discarded with the unfinished object.
        qAVMemberDaoConfig = daoConfigMap.get(QAVMemberDao.class).clone();
        qAVMemberDaoConfig.initIdentityScope(type);

        replyDaoConfig = daoConfigMap.get(ReplyDao.class).clone();
        replyDaoConfig.initIdentityScope(type);

        reportMessageDaoConfig = daoConfigMap.get(ReportMessageDao.class).clone();
        reportMessageDaoConfig.initIdentityScope(type);

        questionMessageDaoConfig = daoConfigMap.get(QuestionMessageDao.class).clone();
        questionMessageDaoConfig.initIdentityScope(type);

        vocMessageDaoConfig = daoConfigMap.get(VocMessageDao.class).clone();
        vocMessageDaoConfig.initIdentityScope(type);

        helpMessageDaoConfig = daoConfigMap.get(HelpMessageDao.class).clone();
        helpMessageDaoConfig.initIdentityScope(type);

        documentMessageDaoConfig = daoConfigMap.get(DocumentMessageDao.class).clone();
        documentMessageDaoConfig.initIdentityScope(type);

        reportDaoConfig = daoConfigMap.get(ReportDao.class).clone();
        reportDaoConfig.initIdentityScope(type);

        questionDaoConfig = daoConfigMap.get(QuestionDao.class).clone();
        questionDaoConfig.initIdentityScope(type);

        vocDaoConfig = daoConfigMap.get(VocDao.class).clone();
        vocDaoConfig.initIdentityScope(type);

        helpDaoConfig = daoConfigMap.get(HelpDao.class).clone();
        helpDaoConfig.initIdentityScope(type);

        documentDaoConfig = daoConfigMap.get(DocumentDao.class).clone();
        documentDaoConfig.initIdentityScope(type);

        teamWorkDocumentDaoConfig = daoConfigMap.get(TeamWorkDocumentDao.class).clone();
        teamWorkDocumentDaoConfig.initIdentityScope(type);

        // The key is the class literal JFOrderDao.class. Entries in the map stored under any other
        // class object do not match, even if they describe the same table.
        jFOrderDaoConfig = daoConfigMap.get(JFOrderDao.class).clone();
        jFOrderDaoConfig.initIdentityScope(type);

        bidMemberDaoConfig = daoConfigMap.get(BidMemberDao.class).clone();
        bidMemberDaoConfig.initIdentityScope(type);

        orderMeetingDaoConfig = daoConfigMap.get(OrderMeetingDao.class).clone();
        orderMeetingDaoConfig.initIdentityScope(type);

        orderMemberDaoConfig = daoConfigMap.get(OrderMemberDao.class).clone();
        orderMemberDaoConfig.initIdentityScope(type);

        checkPointDaoConfig = daoConfigMap.get(CheckPointDao.class).clone();
        checkPointDaoConfig.initIdentityScope(type);

        stagePointDaoConfig = daoConfigMap.get(StagePointDao.class).clone();
        stagePointDaoConfig.initIdentityScope(type);

        warnDaoConfig = daoConfigMap.get(WarnDao.class).clone();
        warnDaoConfig.initIdentityScope(type);

        assessDaoConfig = daoConfigMap.get(AssessDao.class).clone();
        assessDaoConfig.initIdentityScope(type);

        jFProjectDaoConfig = daoConfigMap.get(JFProjectDao.class).clone();
        jFProjectDaoConfig.initIdentityScope(type);

        serviceDaoConfig = daoConfigMap.get(ServiceDao.class).clone();
        serviceDaoConfig.initIdentityScope(type);

        serviceProviderDaoConfig = daoConfigMap.get(ServiceProviderDao.class).clone();
        serviceProviderDaoConfig.initIdentityScope(type);

        provinceDaoConfig = daoConfigMap.get(ProvinceDao.class).clone();
        provinceDaoConfig.initIdentityScope(type);

        classifyDaoConfig = daoConfigMap.get(ClassifyDao.class).clone();
        classifyDaoConfig.initIdentityScope(type);

        businessDaoConfig = daoConfigMap.get(BusinessDao.class).clone();
        businessDaoConfig.initIdentityScope(type);

        employerOrderDaoConfig = daoConfigMap.get(EmployerOrderDao.class).clone();
        employerOrderDaoConfig.initIdentityScope(type);

        employeeOrderDaoConfig = daoConfigMap.get(EmployeeOrderDao.class).clone();
        employeeOrderDaoConfig.initIdentityScope(type);

        activitiesDaoConfig = daoConfigMap.get(ActivitiesDao.class).clone();
        activitiesDaoConfig.initIdentityScope(type);

        orderBidDaoConfig = daoConfigMap.get(OrderBidDao.class).clone();
        orderBidDaoConfig.initIdentityScope(type);

        serviceForFvOrFpDaoConfig = daoConfigMap.get(ServiceForFvOrFpDao.class).clone();
        serviceForFvOrFpDaoConfig.initIdentityScope(type);

        shopForFvOrFpDaoConfig = daoConfigMap.get(ShopForFvOrFpDao.class).clone();
        shopForFvOrFpDaoConfig.initIdentityScope(type);

        // Last of the 63 config blocks. Every config is cloned and scoped before the first DAO
        // below is created.
        requirementForFvOrFpDaoConfig = daoConfigMap.get(RequirementForFvOrFpDao.class).clone();
        requirementForFvOrFpDaoConfig.initIdentityScope(type);

        // DAOs are created only after all configs are ready. Each receives its own cloned config
        // and this session. Fields for DAOs created later in this list are still null while
        // earlier constructors run, so a DAO constructor that asked this session for another DAO
        // could get null.
        chatMsgDao = new ChatMsgDao(chatMsgDaoConfig, this);
        contactDao = new ContactDao(contactDaoConfig, this);
        userTagDao = new UserTagDao(userTagDaoConfig, this);
        tagDao = new TagDao(tagDaoConfig, this);
        conversationDao = new ConversationDao(conversationDaoConfig, this);
        groupchatMemberDao = new GroupchatMemberDao(groupchatMemberDaoConfig, this);
        groupchatDao = new GroupchatDao(groupchatDaoConfig, this);
        kVTableDao = new KVTableDao(kVTableDaoConfig, this);
        userProjectDao = new UserProjectDao(userProjectDaoConfig, this);
        projectDao = new ProjectDao(projectDaoConfig, this);
        lightAppDao = new LightAppDao(lightAppDaoConfig, this);
        subscribeDao = new SubscribeDao(subscribeDaoConfig, this);
        articleDao = new ArticleDao(articleDaoConfig, this);
        favoriteDao = new FavoriteDao(favoriteDaoConfig, this);
        taskDao = new TaskDao(taskDaoConfig, this);
        taskRoleDao = new TaskRoleDao(taskRoleDaoConfig, this);
        phoneContactInfoDao = new PhoneContactInfoDao(phoneContactInfoDaoConfig, this);
        inviteCountInfoDao = new InviteCountInfoDao(inviteCountInfoDaoConfig, this);
        inviteRecordDao = new InviteRecordDao(inviteRecordDaoConfig, this);
        newContactInfoDao = new NewContactInfoDao(newContactInfoDaoConfig, this);
        symposiumOrderDao = new SymposiumOrderDao(symposiumOrderDaoConfig, this);
        massSendDao = new MassSendDao(massSendDaoConfig, this);
        communityCatalogDao = new CommunityCatalogDao(communityCatalogDaoConfig, this);
        communityArcticleDao = new CommunityArcticleDao(communityArcticleDaoConfig, this);
        periodicalDao = new PeriodicalDao(periodicalDaoConfig, this);
        downloadTaskDao = new DownloadTaskDao(downloadTaskDaoConfig, this);
        requirementInfoDao = new RequirementInfoDao(requirementInfoDaoConfig, this);
        // Each DAO is paired with the config of the same name. Passing another DAO's config would
        // point it at the wrong table description and identity scope.
        serviceChatDao = new ServiceChatDao(serviceChatDaoConfig, this);
        conversationGroupDao = new ConversationGroupDao(conversationGroupDaoConfig, this);
        qAVMemberDao = new QAVMemberDao(qAVMemberDaoConfig, this);
        replyDao = new ReplyDao(replyDaoConfig, this);
        reportMessageDao = new ReportMessageDao(reportMessageDaoConfig, this);
        questionMessageDao = new QuestionMessageDao(questionMessageDaoConfig, this);
        vocMessageDao = new VocMessageDao(vocMessageDaoConfig, this);
        helpMessageDao = new HelpMessageDao(helpMessageDaoConfig, this);
        documentMessageDao = new DocumentMessageDao(documentMessageDaoConfig, this);
        reportDao = new ReportDao(reportDaoConfig, this);
        questionDao = new QuestionDao(questionDaoConfig, this);
        vocDao = new VocDao(vocDaoConfig, this);
        helpDao = new HelpDao(helpDaoConfig, this);
        documentDao = new DocumentDao(documentDaoConfig, this);
        teamWorkDocumentDao = new TeamWorkDocumentDao(teamWorkDocumentDaoConfig, this);
        // The DAO and its config share one identity scope object from here on. Anything the DAO
        // caches is what clear() later empties through jFOrderDaoConfig.
        jFOrderDao = new JFOrderDao(jFOrderDaoConfig, this);
        bidMemberDao = new BidMemberDao(bidMemberDaoConfig, this);
        orderMeetingDao = new OrderMeetingDao(orderMeetingDaoConfig, this);
        orderMemberDao = new OrderMemberDao(orderMemberDaoConfig, this);
        checkPointDao = new CheckPointDao(checkPointDaoConfig, this);
        stagePointDao = new StagePointDao(stagePointDaoConfig, this);
        warnDao = new WarnDao(warnDaoConfig, this);
        assessDao = new AssessDao(assessDaoConfig, this);
        jFProjectDao = new JFProjectDao(jFProjectDaoConfig, this);
        serviceDao = new ServiceDao(serviceDaoConfig, this);
        serviceProviderDao = new ServiceProviderDao(serviceProviderDaoConfig, this);
        provinceDao = new ProvinceDao(provinceDaoConfig, this);
        classifyDao = new ClassifyDao(classifyDaoConfig, this);
        businessDao = new BusinessDao(businessDaoConfig, this);
        employerOrderDao = new EmployerOrderDao(employerOrderDaoConfig, this);
        employeeOrderDao = new EmployeeOrderDao(employeeOrderDaoConfig, this);
        activitiesDao = new ActivitiesDao(activitiesDaoConfig, this);
        orderBidDao = new OrderBidDao(orderBidDaoConfig, this);
        serviceForFvOrFpDao = new ServiceForFvOrFpDao(serviceForFvOrFpDaoConfig, this);
        shopForFvOrFpDao = new ShopForFvOrFpDao(shopForFvOrFpDaoConfig, this);
        // Last DAO construction. All 63 DAO fields are now non-null, which the registration calls
        // below and every getter depend on.
        requirementForFvOrFpDao = new RequirementForFvOrFpDao(requirementForFvOrFpDaoConfig, this);

        // Registration maps each entity class to its DAO in the base session. It runs last so that
        // no null DAO is ever registered. For example, a later session-level insert of a ChatMsg
        // object looks up ChatMsg.class and reaches chatMsgDao.
        registerDao(ChatMsg.class, chatMsgDao);
        registerDao(Contact.class, contactDao);
        registerDao(UserTag.class, userTagDao);
        registerDao(Tag.class, tagDao);
        registerDao(Conversation.class, conversationDao);
        registerDao(GroupchatMember.class, groupchatMemberDao);
        registerDao(Groupchat.class, groupchatDao);
        registerDao(KVTable.class, kVTableDao);
        registerDao(UserProject.class, userProjectDao);
        registerDao(Project.class, projectDao);
        registerDao(LightApp.class, lightAppDao);
        registerDao(Subscribe.class, subscribeDao);
        registerDao(Article.class, articleDao);
        registerDao(Favorite.class, favoriteDao);
        registerDao(Task.class, taskDao);
        registerDao(TaskRole.class, taskRoleDao);
        registerDao(PhoneContactInfo.class, phoneContactInfoDao);
        registerDao(InviteCountInfo.class, inviteCountInfoDao);
        registerDao(InviteRecord.class, inviteRecordDao);
        registerDao(NewContactInfo.class, newContactInfoDao);
        registerDao(SymposiumOrder.class, symposiumOrderDao);
        registerDao(MassSend.class, massSendDao);
        registerDao(CommunityCatalog.class, communityCatalogDao);
        registerDao(CommunityArcticle.class, communityArcticleDao);
        registerDao(Periodical.class, periodicalDao);
        registerDao(DownloadTask.class, downloadTaskDao);
        registerDao(RequirementInfo.class, requirementInfoDao);
        registerDao(ServiceChat.class, serviceChatDao);
        registerDao(ConversationGroup.class, conversationGroupDao);
        // The key here is the entity class QAVMember.class, not the DAO class used for the config
        // lookup above.
        registerDao(QAVMember.class, qAVMemberDao);
        registerDao(Reply.class, replyDao);
        registerDao(ReportMessage.class, reportMessageDao);
        registerDao(QuestionMessage.class, questionMessageDao);
        registerDao(VocMessage.class, vocMessageDao);
        registerDao(HelpMessage.class, helpMessageDao);
        registerDao(DocumentMessage.class, documentMessageDao);
        registerDao(Report.class, reportDao);
        registerDao(Question.class, questionDao);
        registerDao(Voc.class, vocDao);
        registerDao(Help.class, helpDao);
        // Document is not imported, so it resolves to the entity class in this package. A class of
        // the same simple name from elsewhere would need an explicit import and would change which
        // class is registered.
        registerDao(Document.class, documentDao);
        registerDao(TeamWorkDocument.class, teamWorkDocumentDao);
        registerDao(JFOrder.class, jFOrderDao);
        registerDao(BidMember.class, bidMemberDao);
        registerDao(OrderMeeting.class, orderMeetingDao);
        registerDao(OrderMember.class, orderMemberDao);
        registerDao(CheckPoint.class, checkPointDao);
        registerDao(StagePoint.class, stagePointDao);
        registerDao(Warn.class, warnDao);
        registerDao(Assess.class, assessDao);
        registerDao(JFProject.class, jFProjectDao);
        // Service likewise resolves to this package's entity class, since no import names another
        // Service. An entity left out of these calls can still be used through its getter, but
        // session-level calls that take that entity would find no DAO.
        registerDao(Service.class, serviceDao);
        registerDao(ServiceProvider.class, serviceProviderDao);
        registerDao(Province.class, provinceDao);
        registerDao(Classify.class, classifyDao);
        registerDao(Business.class, businessDao);
        registerDao(EmployerOrder.class, employerOrderDao);
        registerDao(EmployeeOrder.class, employeeOrderDao);
        registerDao(Activities.class, activitiesDao);
        registerDao(OrderBid.class, orderBidDao);
        registerDao(ServiceForFvOrFp.class, serviceForFvOrFpDao);
        registerDao(ShopForFvOrFp.class, shopForFvOrFpDao);
        // Last of the 63 registrations. The session is fully built once this returns.
        registerDao(RequirementForFvOrFp.class, requirementForFvOrFpDao);
    }
    
    /**
     * Empties each of the 63 identity scopes. Entities already handed out are no longer tracked,
     * and the next load of the same key builds a fresh object from the database row. The database
     * rows, the DAOs and their registrations are left as they are.
     */
    public void clear() {
        // Goes through the config field because that is where this session keeps the scope.
        // ChatMsgDao was built on this same config object, so the DAO sees the emptied scope too.
        chatMsgDaoConfig.getIdentityScope().clear();
        contactDaoConfig.getIdentityScope().clear();
        userTagDaoConfig.getIdentityScope().clear();
        tagDaoConfig.getIdentityScope().clear();
        conversationDaoConfig.getIdentityScope().clear();
        groupchatMemberDaoConfig.getIdentityScope().clear();
        groupchatDaoConfig.getIdentityScope().clear();
        kVTableDaoConfig.getIdentityScope().clear();
        userProjectDaoConfig.getIdentityScope().clear();
        projectDaoConfig.getIdentityScope().clear();
        lightAppDaoConfig.getIdentityScope().clear();
        subscribeDaoConfig.getIdentityScope().clear();
        articleDaoConfig.getIdentityScope().clear();
        favoriteDaoConfig.getIdentityScope().clear();
        taskDaoConfig.getIdentityScope().clear();
        taskRoleDaoConfig.getIdentityScope().clear();
        phoneContactInfoDaoConfig.getIdentityScope().clear();
        inviteCountInfoDaoConfig.getIdentityScope().clear();
        inviteRecordDaoConfig.getIdentityScope().clear();
        newContactInfoDaoConfig.getIdentityScope().clear();
        // Each scope belongs to one config, so clearing one has no effect on another, and the
        // order of these calls does not matter.
        symposiumOrderDaoConfig.getIdentityScope().clear();
        massSendDaoConfig.getIdentityScope().clear();
        communityCatalogDaoConfig.getIdentityScope().clear();
        communityArcticleDaoConfig.getIdentityScope().clear();
        periodicalDaoConfig.getIdentityScope().clear();
        downloadTaskDaoConfig.getIdentityScope().clear();
        requirementInfoDaoConfig.getIdentityScope().clear();
        serviceChatDaoConfig.getIdentityScope().clear();
        conversationGroupDaoConfig.getIdentityScope().clear();
        qAVMemberDaoConfig.getIdentityScope().clear();
        replyDaoConfig.getIdentityScope().clear();
        reportMessageDaoConfig.getIdentityScope().clear();
        questionMessageDaoConfig.getIdentityScope().clear();
        vocMessageDaoConfig.getIdentityScope().clear();
        helpMessageDaoConfig.getIdentityScope().clear();
        documentMessageDaoConfig.getIdentityScope().clear();
        reportDaoConfig.getIdentityScope().clear();
        questionDaoConfig.getIdentityScope().clear();
        vocDaoConfig.getIdentityScope().clear();
        helpDaoConfig.getIdentityScope().clear();
        documentDaoConfig.getIdentityScope().clear();
        teamWorkDocumentDaoConfig.getIdentityScope().clear();
        // Empties only the JFOrder cache. Entities of other types that refer to JFOrder rows keep
        // whatever objects they already hold.
        jFOrderDaoConfig.getIdentityScope().clear();
        bidMemberDaoConfig.getIdentityScope().clear();
        orderMeetingDaoConfig.getIdentityScope().clear();
        orderMemberDaoConfig.getIdentityScope().clear();
        checkPointDaoConfig.getIdentityScope().clear();
        stagePointDaoConfig.getIdentityScope().clear();
        warnDaoConfig.getIdentityScope().clear();
        assessDaoConfig.getIdentityScope().clear();
        jFProjectDaoConfig.getIdentityScope().clear();
        serviceDaoConfig.getIdentityScope().clear();
        serviceProviderDaoConfig.getIdentityScope().clear();
        provinceDaoConfig.getIdentityScope().clear();
        classifyDaoConfig.getIdentityScope().clear();
        businessDaoConfig.getIdentityScope().clear();
        employerOrderDaoConfig.getIdentityScope().clear();
        employeeOrderDaoConfig.getIdentityScope().clear();
        activitiesDaoConfig.getIdentityScope().clear();
        orderBidDaoConfig.getIdentityScope().clear();
        serviceForFvOrFpDaoConfig.getIdentityScope().clear();
        shopForFvOrFpDaoConfig.getIdentityScope().clear();
        // A config added to the constructor must also get a line here. Otherwise its cached
        // entities survive a clear() while all the others are dropped.
        requirementForFvOrFpDaoConfig.getIdentityScope().clear();
    }

    /**
     * Returns the one ChatMsgDao built for this session. Repeated calls return the same instance,
     * because the field is final and set only in the constructor.
     */
    public ChatMsgDao getChatMsgDao() {
        return chatMsgDao;
    }

    public ContactDao getContactDao() {
        return contactDao;
    }

    public UserTagDao getUserTagDao() {
        return userTagDao;
    }

    public TagDao getTagDao() {
        return tagDao;
    }

    public ConversationDao getConversationDao() {
        return conversationDao;
    }

    public GroupchatMemberDao getGroupchatMemberDao() {
        return groupchatMemberDao;
    }

    public GroupchatDao getGroupchatDao() {
        return groupchatDao;
    }

    /**
     * The getter keeps the class capitals, getKVTableDao, while the field it returns lowers only
     * the first letter, kVTableDao.
     */
    public KVTableDao getKVTableDao() {
        return kVTableDao;
    }

    public UserProjectDao getUserProjectDao() {
        return userProjectDao;
    }

    public ProjectDao getProjectDao() {
        return projectDao;
    }

    public LightAppDao getLightAppDao() {
        return lightAppDao;
    }

    public SubscribeDao getSubscribeDao() {
        return subscribeDao;
    }

    public ArticleDao getArticleDao() {
        return articleDao;
    }

    public FavoriteDao getFavoriteDao() {
        return favoriteDao;
    }

    public TaskDao getTaskDao() {
        return taskDao;
    }

    /**
     * Returns the DAO whose identity scope comes from taskRoleDaoConfig, so objects it loads are
     * cached only within this session.
     */
    public TaskRoleDao getTaskRoleDao() {
        return taskRoleDao;
    }

    public PhoneContactInfoDao getPhoneContactInfoDao() {
        return phoneContactInfoDao;
    }

    public InviteCountInfoDao getInviteCountInfoDao() {
        return inviteCountInfoDao;
    }

    public InviteRecordDao getInviteRecordDao() {
        return inviteRecordDao;
    }

    public NewContactInfoDao getNewContactInfoDao() {
        return newContactInfoDao;
    }

    public SymposiumOrderDao getSymposiumOrderDao() {
        return symposiumOrderDao;
    }

    public MassSendDao getMassSendDao() {
        return massSendDao;
    }

    public CommunityCatalogDao getCommunityCatalogDao() {
        return communityCatalogDao;
    }

    public CommunityArcticleDao getCommunityArcticleDao() {
        return communityArcticleDao;
    }

    public PeriodicalDao getPeriodicalDao() {
        return periodicalDao;
    }

    public DownloadTaskDao getDownloadTaskDao() {
        return downloadTaskDao;
    }

    public RequirementInfoDao getRequirementInfoDao() {
        return requirementInfoDao;
    }

    public ServiceChatDao getServiceChatDao() {
        return serviceChatDao;
    }

    public ConversationGroupDao getConversationGroupDao() {
        return conversationGroupDao;
    }

    /**
     * Returns the session's QAVMemberDao. The identity scope type chosen in the constructor
     * decides whether repeated loads of one key return the same object.
     */
    public QAVMemberDao getQAVMemberDao() {
        return qAVMemberDao;
    }

    public ReplyDao getReplyDao() {
        return replyDao;
    }

    public ReportMessageDao getReportMessageDao() {
        return reportMessageDao;
    }

    public QuestionMessageDao getQuestionMessageDao() {
        return questionMessageDao;
    }

    public VocMessageDao getVocMessageDao() {
        return vocMessageDao;
    }

    public HelpMessageDao getHelpMessageDao() {
        return helpMessageDao;
    }

    public DocumentMessageDao getDocumentMessageDao() {
        return documentMessageDao;
    }

    public ReportDao getReportDao() {
        return reportDao;
    }

    public QuestionDao getQuestionDao() {
        return questionDao;
    }

    public VocDao getVocDao() {
        return vocDao;
    }

    public HelpDao getHelpDao() {
        return helpDao;
    }

    public DocumentDao getDocumentDao() {
        return documentDao;
    }

    public TeamWorkDocumentDao getTeamWorkDocumentDao() {
        return teamWorkDocumentDao;
    }

    /**
     * Returns the same jFOrderDao that is registered for JFOrder.class, so typed and generic
     * access share one cache.
     */
    public JFOrderDao getJFOrderDao() {
        return jFOrderDao;
    }

    public BidMemberDao getBidMemberDao() {
        return bidMemberDao;
    }

    public OrderMeetingDao getOrderMeetingDao() {
        return orderMeetingDao;
    }

    public OrderMemberDao getOrderMemberDao() {
        return orderMemberDao;
    }

    public CheckPointDao getCheckPointDao() {
        return checkPointDao;
    }

    public StagePointDao getStagePointDao() {
        return stagePointDao;
    }

    public WarnDao getWarnDao() {
        return warnDao;
    }

    public AssessDao getAssessDao() {
        return assessDao;
    }

    public JFProjectDao getJFProjectDao() {
        return jFProjectDao;
    }

    /**
     * Returns the DAO for this package's Service entity, the same one registered under
     * Service.class.
     */
    public ServiceDao getServiceDao() {
        return serviceDao;
    }

    public ServiceProviderDao getServiceProviderDao() {
        return serviceProviderDao;
    }

    public ProvinceDao getProvinceDao() {
        return provinceDao;
    }

    public ClassifyDao getClassifyDao() {
        return classifyDao;
    }

    public BusinessDao getBusinessDao() {
        return businessDao;
    }

    public EmployerOrderDao getEmployerOrderDao() {
        return employerOrderDao;
    }

    public EmployeeOrderDao getEmployeeOrderDao() {
        return employeeOrderDao;
    }

    public ActivitiesDao getActivitiesDao() {
        return activitiesDao;
    }

    public OrderBidDao getOrderBidDao() {
        return orderBidDao;
    }

    public ServiceForFvOrFpDao getServiceForFvOrFpDao() {
        return serviceForFvOrFpDao;
    }

    public ShopForFvOrFpDao getShopForFvOrFpDao() {
        return shopForFvOrFpDao;
    }

    /**
     * Last getter, returning the DAO built on requirementForFvOrFpDaoConfig. Its cache is emptied
     * by the final line of clear().
     */
    public RequirementForFvOrFpDao getRequirementForFvOrFpDao() {
        return requirementForFvOrFpDao;
    }

}
