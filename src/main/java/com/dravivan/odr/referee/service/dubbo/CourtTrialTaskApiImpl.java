/*
 * Uploads meeting-room documents to a court endpoint and closes meeting rooms through the system
 * close API. Both jobs run for the "weitingshenhubei" app only, and each is started by a Dubbo
 * method on a new thread. That thread copies the caller's app name and data source before it runs.
 * Each job gets organisation ids for one fixed province code and pages through matching rooms 300
 * at a time with PageHelper. For each closed room, the Redis verification-code keys for that room
 * are removed afterwards.
 */
package com.dravivan.odr.referee.service.dubbo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dravivan.basic.storage.api.FileStorageApi;
import com.dravivan.basic.storage.api.dto.response.FileInfoResponseDTO;
import com.dravivan.framework.context.AppNameContextHolder;
import com.dravivan.framework.context.DataSourceContextHolder;
import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.domain.DubboResultBuilder;
import com.dravivan.framework.enums.APIResultCodeEnums;
import com.dravivan.framework.redis.RedisService;
import com.dravivan.framework.util.AssertUtils;
import com.dravivan.framework.util.StringUtils;
import com.dravivan.odr.document.api.DocumentApi;
import com.dravivan.odr.document.dto.responsedto.DocumentRecordResDTO;
import com.dravivan.odr.referee.api.CloseMediationMeetingRoomApi;
import com.dravivan.odr.referee.api.CourtTrialTaskApi;
import com.dravivan.odr.referee.common.util.WordUtil;
import com.dravivan.odr.referee.dao.mapper.MediationMeetingRoomMapper;
import com.dravivan.odr.referee.domain.entity.MediationMeetingRoom;
import com.dravivan.odr.referee.dto.requestdto.CloseMediationRoomReqDTO;
import com.dravivan.odr.referee.util.DossierWordUtil;
import com.dravivan.odr.referee.util.HttpClientUtil;
import com.dravivan.odr.user.api.OrganizationSecondServiceApi;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class CourtTrialTaskApiImpl implements CourtTrialTaskApi {

    private static final Logger log = LoggerFactory.getLogger(CourtTrialTaskApiImpl.class);

    /**
     * App name that both jobs compare against the context app name; for any other app they return
     * at once.
     */
    public static String weiTingShenHuBei = "weitingshenhubei";

    /**
     * Prefix, followed by "_", for the Redis verification-code keys removed in
     * deleteMeetingVerificationCodes.
     */
    public static String weiTingShen = "weitingshen";

    @Resource
    private OrganizationSecondServiceApi organizationSecondServiceApi;

    @Resource
    private MediationMeetingRoomMapper mediationMeetingRoomMapper;

    @Resource
    private FileStorageApi fileStorageApi;

    @Resource(name="documentApiName")
    private DocumentApi documentApiName;

    @Resource
    private DossierWordUtil dossierWordUtil;

    @Resource
    private CloseMediationMeetingRoomApi closeMediationMeetingRoomApi;

    @Resource
    private RedisService redisService;

    @Resource
    private WordUtil wordUtil;

    /**
     * Target of the multipart POST in uploadFileToCourt; the response body must equal "true" for a
     * room to count as uploaded.
     */
    @Value("${referee.court.uploadKtxxUrl}")
    private String uploadKtxxUrl;

    /**
     * Runs on the worker thread from startThreadRun, so it depends on the app name and data source
     * set there.
     */
    public void huBeiDocRecordUpload(String queryStartTime, String queryEndTime) {

        String appName = AppNameContextHolder.getAppName();
        log.info("HuBeiDocRecordUpload.....start,appName:{}", appName);
        if (!weiTingShenHuBei.equals(appName)) {
            return;
        }
        //查询湖北机构id
        List<Long> orgIds = queryHuBeiOrgId();
        int pageIndex = 1;
        int pageSize = 300;
        String startTime = queryStartTime;
        String endTime = queryEndTime;

        // If either bound is empty, both are replaced, so a lone start or end time is ignored; for
        // example, a run on any day covers the previous day from 00:00:00 to 23:59:59.
        if (StringUtils.isEmpty(queryStartTime) || StringUtils.isEmpty(queryEndTime)) {
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
            LocalDate nowData = LocalDate.now();
            LocalDate yesterday = nowData.plusDays(-1);
            String yesterdayStr = yesterday.format(formatter);
            startTime = yesterdayStr + " 00:00:00";
            endTime = yesterdayStr + " 23:59:59";
        }

        //开始查询数据
        PageInfo<MediationMeetingRoom> roomPageInfo = queryData(pageIndex, pageSize, startTime, endTime, orgIds);
        // The page count comes from the first query only, and later pages are fetched by index i
        // with the same window and org ids.
        int pages = roomPageInfo.getPages();
        log.info("查询数据总数据量为：{}，总页数为：{}", roomPageInfo.getTotal(), pages);
        for (int i = 1; i <= pages; i++) {
            log.info("总页数为：{},正在查询第{}页", pages, i);
            if (i != 1) {
                roomPageInfo = queryData(i, pageSize, startTime, endTime, orgIds);
            }
            handleRoom(roomPageInfo, startTime, endTime);
        }
        //批量更新该时间段内的上传状态
        mediationMeetingRoomMapper.updateUploadStatusByRoomIds(startTime, endTime, null, "1", "2");
    }

    /**
     * The app name is read on the calling thread and set again inside the new thread, whose data
     * source becomes the lowercased name plus "DataSource", e.g. "weitingshenhubeiDataSource"; the
     * success result only means the thread was started.
     */
    @Override
    public DubboResult<String> startThreadRun(String queryStartTime, String queryEndTime) {
        String appName = AppNameContextHolder.getAppName();
        log.info("startThreadRun.....start,appName:{}", appName);
        //线程异步执行
        new Thread(() -> {
            AppNameContextHolder.setAppName(appName);
            DataSourceContextHolder.setDB(appName.toLowerCase() + "DataSource");
            huBeiDocRecordUpload(queryStartTime, queryEndTime);
        }).start();

        return DubboResultBuilder.success("上传文件操作通知执行成功,.......等待完成");
    }

    /**
     * Only the end time gets a default, yesterday 23:59:59; the start time is passed to the query
     * as given, even if empty.
     */
    public void closeHuBeiMeetingRoom(String queryStartTime, String queryEndTime) {

        String appName = AppNameContextHolder.getAppName();
        log.info("closeHuBeiMeetingRoom.....start,appName:{}", appName);
        if (!weiTingShenHuBei.equals(appName)) {
            return;
        }
        //查询湖北机构id
        List<Long> orgIds = queryHuBeiOrgId();
        //获取昨天的日期
        if (StringUtils.isEmpty(queryEndTime)) {
            LocalDate yesterday = LocalDate.now().plusDays(-1);
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
            String yesterdayStr = yesterday.format(formatter);
            //拼接昨天的结束时间
            queryEndTime = yesterdayStr + " 23:59:59";
        }

        int pageIndex = 1;
        int pageSize = 300;
        PageInfo<MediationMeetingRoom> roomPageInfo = queryTodayCloseRoomData(pageIndex, pageSize, queryStartTime, queryEndTime, orgIds);
        int pages = roomPageInfo.getPages();
        log.info("查询数据总数据量为：{}，总页数为：{}", roomPageInfo.getTotal(), pages);
        for (int i = 1; i <= pages; i++) {
            //从第二页开始，页数每次要从1开始，不然后续关闭后数据会往前移，查询就会少数据，因为是按照page条件查询，当前页数据减少，不会自动向前移动查询前面其他页的数据
            if (i != 1) {
                roomPageInfo = queryTodayCloseRoomData(1, pageSize, queryStartTime, queryEndTime, orgIds);
            }
            // Ends early when rooms run out before the page count from the first query is reached.
            if (CollectionUtils.isEmpty(roomPageInfo.getList())) {
                break;
            }
            List<Long> ids = roomPageInfo.getList().stream().map(MediationMeetingRoom::getId).collect(Collectors.toList());
            // Each id is closed separately, and one failure does not stop the rest of the batch.
            closeRoomBySys(ids);
            //睡眠2秒
            try {
                // Waits two seconds between batches; an interrupt is only logged and the loop goes
                // on.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                log.info("湖北微庭审自动关闭庭审，执行休眠2s失败！");
            }
        }
    }

    @Override
    public DubboResult<String> startThreadCloseRoom(String queryStartTime, String queryEndTime) {
        String appName = AppNameContextHolder.getAppName();
        log.info("startThreadCloseRoom.....start,appName:{}", appName);
        //线程异步执行
        new Thread(() -> {
            AppNameContextHolder.setAppName(appName);
            DataSourceContextHolder.setDB(appName.toLowerCase() + "DataSource");
            closeHuBeiMeetingRoom(queryStartTime, queryEndTime);
        }).start();
        return DubboResultBuilder.success("系统自动关闭庭审操作执行成功,.......等待完成");
    }

    /**
     * Closes one room through the SaaS close call; if it fails, the assertion raises an error and
     * the Redis codes for that room are not removed.
     */
    @Override
    public DubboResult<Integer> closeSaasMeetingRoom(Long roomId) {

          /*
            系统自动关闭房间
         */
        CloseMediationRoomReqDTO reqDTO = new CloseMediationRoomReqDTO();
        reqDTO.setMediationRoomId(roomId);
        DubboResult<Integer> result = closeMediationMeetingRoomApi.closeSaasMediationMeetingRoomBySys(reqDTO);

        if (!result.isSuccess()) {
            AssertUtils.assertTrue(false, APIResultCodeEnums.UNEXCEPTED, "自动关闭房间失败");
        }
        deleteMeetingVerificationCodes(roomId);
        return result;
    }

    /**
     * Fixed province code, queried as a "province_code" area; the assertion stops both jobs before
     * any room query if the call fails.
     */
    public List<Long> queryHuBeiOrgId() {
        String provinceCode = "4200000000";
        DubboResult<ArrayList<Long>> orgIdResult = organizationSecondServiceApi.queryOrgIdByAreaCode(provinceCode, "province_code");
        AssertUtils.assertTrue(orgIdResult.isSuccess(),
                APIResultCodeEnums.UNEXCEPTED, "查询机构失败。");
        List<Long> orgIds = orgIdResult.getData();
        return orgIds;
    }

    /**
     * PageHelper.startPage must come right before the mapper call, because it applies only to the
     * next query; PageInfo then holds the list, total and page count.
     */
    public PageInfo<MediationMeetingRoom> queryData(int pageIndex, int pageSize, String startTime, String endTime, List<Long> orgIds) {
        log.info("查询上传文件庭审，条件为：pageIndex：{}，pageSize：{}，startTime：{}，endTime：{}，orgIds：{}", pageIndex, pageSize, startTime, endTime, orgIds);
        PageHelper.startPage(pageIndex, pageSize);
        List<MediationMeetingRoom> rooms = mediationMeetingRoomMapper.queryNoUploadDocRoomId(startTime, endTime, orgIds);
        PageInfo<MediationMeetingRoom> pageInfo = new PageInfo(rooms);
        return pageInfo;
    }

    /**
     * Same paging pattern as queryData, on the query for rooms the system must close.
     */
    public PageInfo<MediationMeetingRoom> queryTodayCloseRoomData(int pageIndex, int pageSize, String yesterdayStartTime, String yesterdayEndTime, List<Long> orgIds) {
        log.info("查询闭庭庭审，条件为：pageIndex：{}，pageSize：{}，yesterdayStartTime：{}，yesterdayEndTime：{}，orgIds：{}", pageIndex, pageSize, yesterdayStartTime, yesterdayEndTime, orgIds);
        //开始分页与查询
        PageHelper.startPage(pageIndex, pageSize);
        List<MediationMeetingRoom> rooms = mediationMeetingRoomMapper.queryNeedSysCloseRoom(yesterdayStartTime, yesterdayEndTime, orgIds);
        PageInfo<MediationMeetingRoom> pageInfo = new PageInfo(rooms);
        return pageInfo;
    }

    /**
     * Errors are caught per id, including the assertion raised on a failed result, so the next id
     * is still tried.
     */
    private void closeRoomBySys(List<Long> ids) {
        for (Long id : ids) {
            //调用系统关闭房间接口
            try {
                log.info("系统正在自动关闭庭审.....：庭审会议id为：{}", id);
                CloseMediationRoomReqDTO reqDTO = new CloseMediationRoomReqDTO();
                reqDTO.setMediationRoomId(id);
                DubboResult<Integer> result = closeMediationMeetingRoomApi.closeMediationMeetingRoomBySys(reqDTO);
                if (!result.isSuccess()) {
                    AssertUtils.assertTrue(false, APIResultCodeEnums.UNEXCEPTED, "自动关闭房间失败");
                }
                // Verification codes are cleared only after a successful close.
                deleteMeetingVerificationCodes(id);
                log.info("系统正在自动关闭庭审成功！：庭审会议id为：{}", id);
            } catch (Exception e) {
                log.error("错误信息为：{}", e);
                log.info("系统正在自动关闭庭审失败！：庭审会议id为：{}", id);
            }
        }

    }

    /**
     * The index key holds a comma-separated code list; e.g. room 15 with "a1,b2" removes
     * weitingshen_VERIFICATION_CODEa1 and weitingshen_VERIFICATION_CODEb2, then
     * weitingshen_VERIFICATION_CODE_BIZ_ID15.
     */
    private void deleteMeetingVerificationCodes(Long mediationRoomId) {
        String suffix = weiTingShen + "_";
        String verificationCodes = (String) redisService.getRedisTemplate().opsForValue().get(suffix + "VERIFICATION_CODE_BIZ_ID" + mediationRoomId);
        // A missing or blank index key means the room has no codes to remove.
        if (org.apache.commons.lang3.StringUtils.isBlank(verificationCodes)) {
            return;
        }
        String[] verificationCodeList = verificationCodes.split(",");
        for (String verificationCode : verificationCodeList) {
            redisService.getRedisTemplate().delete(suffix + "VERIFICATION_CODE" + verificationCode);
        }
        redisService.getRedisTemplate().delete(suffix + "VERIFICATION_CODE_BIZ_ID" + mediationRoomId);
    }

    /**
     * Gets the documents for a whole page in one call, then hands rooms and documents to
     * uploadFileToCourt; if the call fails, the page is skipped without an upload.
     */
    public void handleRoom(PageInfo<MediationMeetingRoom> roomPageInfo, String startTime, String endTime) {
        List<MediationMeetingRoom> dataList = roomPageInfo.getList();
        if (CollectionUtils.isEmpty(dataList)) {
            return;
        }
        List<Long> roomIds = dataList.stream().map(MediationMeetingRoom::getId).collect(Collectors.toList());
        DubboResult<ArrayList<DocumentRecordResDTO>> result = documentApiName.queryDocumentByRoomIds(roomIds);
        log.info("查询文书的结果为.........{}", result.isSuccess());
        if (!result.isSuccess()) {
            return;
        }
        //将list转为map
        ArrayList<DocumentRecordResDTO> docList = result.getData();
        Map<String, DocumentRecordResDTO> docMap = new HashMap<>();
        for (DocumentRecordResDTO doc : docList) {
            log.info("庭审文书数据：{}", JSON.toJSON(doc));
            // Keyed by objectId as a string so rooms can look up their document by id string; for
            // duplicate objectIds the last one wins.
            docMap.put(doc.getObjectId().toString(), doc);
        }
        // 开始上传文书
        uploadFileToCourt(dataList, docMap, startTime, endTime);
    }

    public void uploadFileToCourt(List<MediationMeetingRoom> dataList, Map<String, DocumentRecordResDTO> docMap, String startTime, String endTime) {
        log.info("执行上传文书的操作中 uploadFileToCourt.......");
        // Formats the hearing date as yyyyMMdd; the formatter is local to this call.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        for (MediationMeetingRoom room : dataList) {
            // Each room has its own try block, so a failure logs and moves to the next room.
            try {
                DocumentRecordResDTO itemDoc = docMap.get(room.getId().toString());
                // Rooms with no document, no file id or no extended attributes are skipped
                // silently.
                if (null == itemDoc || StringUtils.isEmpty(itemDoc.getFileId()) || StringUtils.isEmpty(room.getExpandAttribute())) {
                    continue;
                }
                // The case code "ahdm" is read from the room's JSON extended attributes and is
                // required.
                JSONObject jsonObject = JSON.parseObject(room.getExpandAttribute());
                String ahdm = jsonObject.getString("ahdm");
                if (StringUtils.isEmpty(ahdm)) {
                    log.info("案件号为：{}，找不到案号代码", room.getName());
                    continue;
                }
                String fileId = itemDoc.getFileId();
                DubboResult<FileInfoResponseDTO> fileInfo = fileStorageApi.getFileInfo(fileId);
                if (!fileInfo.isSuccess()) {
                    log.info("获取文件失败fileId:{}", fileId);
                    continue;
                }
                // A millisecond timestamp goes into the temporary file names to keep runs apart.
                long timeStr = new Date().getTime();
                Boolean isPdf = false;
                File pdfFile = null;
                File wordFile = dossierWordUtil.getFile(fileInfo.getData().getFileByte(), "lc_" + timeStr + "_" + fileId);
                //文件转化为pdf
                if (fileId.contains("docx") || fileId.contains("doc") || fileId.contains("DOCX") || fileId.contains("DOC")) {
                    // The PDF name keeps the text before the first dot, e.g. "abc.docx" becomes
                    // "lc_<millis>_abc.pdf"; an id with no dot makes substring throw, which the
                    // per-room catch logs.
                    String pdfName = fileId.substring(0, fileId.indexOf(".")) + ".pdf";
                    pdfFile = dossierWordUtil.getFileByPath("lc_" + timeStr + "_" + pdfName);
                    if (null != pdfFile) {
                        // isPdf turns true only when conversion reports success; otherwise the
                        // original file is sent.
                        isPdf = wordUtil.wordToPdf(wordFile.getAbsolutePath(), pdfFile.getAbsolutePath());
                    }
                }
                //上传文件到内网
                Map<String, String> params = new HashMap<>();
                params.put("ahdm", ahdm);
                params.put("fydm", room.getOrgId().toString());
                params.put("tc", java.util.Objects.toString(room.getScheduleId(), null));
                params.put("ktrq", null != room.getStartTime() ? simpleDateFormat.format(room.getStartTime()) : "20220525");
                log.info("上传调解笔录上传内网,请求参数为：{}", JSON.toJSONString(params));
                //调用处理方法
                String url = uploadKtxxUrl;
                String result = HttpClientUtil.httpPostFormFile(url, params, null, null, isPdf ? pdfFile : wordFile, "file");
                log.info("房间id为：{}，笔录fileIde为：{},上传文件的结果为：{}", room.getId(), fileId, result);
                // Any response other than exactly "true" leaves the room's status as it is.
                if (!"true".equals(result)) {
                    continue;
                }
                // Marks only this room, within the same window, with status "2".
                mediationMeetingRoomMapper.updateUploadStatusByRoomIds(startTime, endTime, room.getId(), "2", null);
                //删除文件
                if (null != pdfFile && pdfFile.exists()) {
                    pdfFile.delete();
                }
                if (null != wordFile && wordFile.exists()) {
                    wordFile.delete();
                }

            } catch (Exception e) {
                // Exceptions are caught here, so one room's failure does not stop the rest of the
                // page.
                log.error("上传文件失败,房间id:{}错误信息:{}", room.getId(), e);
            }
        }
    }

}
