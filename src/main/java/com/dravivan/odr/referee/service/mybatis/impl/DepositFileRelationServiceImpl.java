/*
 * Records which case attachments must be deposited on an evidence platform and drives each upload.
 * insertDepositFileRelation writes one pending row per attachment, with a composed file name and
 * no deposit id. uploadDeposit reloads a row, fetches its bytes from FileStorageApi, writes a
 * temporary file and uploads it through DepositUtil. It then stores the outcome via
 * updateDepositFile, which raises the retry count and saves the message on failure, or saves the
 * platform file id and group id on success. reDeposit has the platform copy an already deposited
 * file into another folder, and reAttFileIds passes the new ids to rows of the same attachment
 * that still lack one.
 */
package com.dravivan.odr.referee.service.mybatis.impl;

import com.dravivan.basic.storage.api.FileStorageApi;
import com.dravivan.basic.storage.api.dto.response.FileInfoResponseDTO;
import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.enums.DubboResultCodeEnums;
import com.dravivan.framework.util.AssertUtils;
import com.dravivan.framework.util.StringUtils;
import com.dravivan.odr.referee.common.constants.RefereeConst;
import com.dravivan.odr.referee.common.enums.StatusEnum;
import com.dravivan.odr.referee.dao.mapper.DepositFileRelationMapper;
import com.dravivan.odr.referee.domain.entity.DepositFileRelation;
import com.dravivan.odr.referee.dto.responsedto.DossAttachmentResDTO;
import com.dravivan.odr.referee.dto.responsedto.ExistingEvidenceFileIdsResDTO;
import com.dravivan.odr.referee.dto.responsedto.ExistintEvidenceUpladResDTO;
import com.dravivan.odr.referee.enums.SubjectTypeEnum;
import com.dravivan.odr.referee.service.base.BaseServiceImpl;
import com.dravivan.odr.referee.service.mybatis.DepositFileRelationService;
import com.dravivan.odr.referee.util.DepositUtil;
import com.dravivan.odr.referee.util.DossierWordUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 功能描述 用于子文件申请存证serviceImpl
 *
 */
@Service
public class DepositFileRelationServiceImpl extends BaseServiceImpl<DepositFileRelation> implements DepositFileRelationService<DepositFileRelation> {

    private static final Logger log = LoggerFactory.getLogger(DepositFileRelationServiceImpl.class);

    @Resource
    private DepositFileRelationMapper depositFileRelationMapper;

    /**
     * Wraps the evidence platform calls: single-file uploads, and uploads by existing platform
     * file ids into a folder.
     */
    @Resource
    private DepositUtil existingEvidenceUtil;

    /**
     * Source of the attachment bytes, read by attachment file id.
     */
    @Resource
    private FileStorageApi fileStorageApi;

    /**
     * Writes the fetched bytes to a temporary file under the chosen name before the upload.
     */
    @Resource
    private DossierWordUtil dossierWordUtil;

    /**
     * Name suffixes added by insertDepositFileRelation: DOSSIER_NAME for the dossier subject type,
     * this one for any other type.
     */
    private static final String CASE_NAME = "证据1";

    private static final String DOSSIER_NAME = "卷1";

    /**
     * @Description: 插入到文件夹Relation表
     * @param: 文书上传附件信息,
     * @return: 最后一次插入的条数
     */
    @Override
    public int insertDepositFileRelation(ArrayList<DossAttachmentResDTO> lawAttachment, String subjectType, String caseNo, Long userId, String userName) {
        // Returns only the affected count of the last insert, or 0 for an empty list. Each insert
        // is asserted to hit a row, and a failing one stops the loop with SOURCE_NOT_FOUND.
        // subjectType must be non-null because equals is called on it.
        DepositFileRelation depositFileRelation = null;
        int count = 0;
        if (lawAttachment.size() > 0) {
            for (DossAttachmentResDTO dossAttachmentResDTO : lawAttachment) {
                depositFileRelation = new DepositFileRelation();
                depositFileRelation.setAttFileId(dossAttachmentResDTO.getFileId()); // 文件服务器存的文件id
                depositFileRelation.setAttId(dossAttachmentResDTO.getId()); // 主键id
                depositFileRelation.setCaseNo(caseNo);
                depositFileRelation.setCreateTime(new Date());
                depositFileRelation.setCreateUser(userName);
                // A null deposit id marks the row as not yet deposited, which reAttFileIds relies
                // on. The retry count starts at 0 and rises with each failed upload.
                depositFileRelation.setDepositFileId(null);
                depositFileRelation.setDepositMsg(null);
                depositFileRelation.setRetryTimes(0L);
                depositFileRelation.setStatus(StatusEnum.USED.getCode());
                depositFileRelation.setSubjectId(dossAttachmentResDTO.getLawCaseId()); // 案件Id
                depositFileRelation.setSubjectType(subjectType); // 主体类型
                depositFileRelation.setUpdateTime(new Date());
                depositFileRelation.setUpdateUser(userName);
                depositFileRelation.setVersion(RefereeConst.DEFAULT_VERSION);//乐观锁
                String nameType = "";
                if (subjectType.equals(SubjectTypeEnum.DOSSIER_TYPE.toString())) {// 卷宗存证
                    nameType = DOSSIER_NAME;
                } else { // 证据存证
                    nameType = CASE_NAME;
                }

                // Name pattern is base_caseNo_uploader_suffix.ext, e.g. "a.pdf" becomes
                // "a_C1_Tom_卷1.pdf"; reDepositFileName relies on the suffix after the last "_".
                String fileName = DossierWordUtil.fileName(dossAttachmentResDTO.getFileName()) + "_" + caseNo + "_" + dossAttachmentResDTO.getCreateUser() +
                        "_" + nameType + DossierWordUtil.ext(dossAttachmentResDTO.getFileName());

                depositFileRelation.setFileName(fileName);
                depositFileRelation.setUserId(userId);
                count = depositFileRelationMapper.insertSelective(depositFileRelation);
                AssertUtils.assertTrue(count > 0, DubboResultCodeEnums.SOURCE_NOT_FOUND, "操作数据库失败");
            }
        }
        return count;
    }

    /**
     * 按重试次数查询待存证的多条数据
     *
     * @return
     */
    @Override
    public List<DepositFileRelation> queryList(Long retryTimes) {
        // The mapper query picks the pending rows by the given retry count, and updateDepositFile
        // raises that count after each failure.
        return depositFileRelationMapper.queryDepositTask(retryTimes);
    }

    /**
     * @param: :存证上传成功后返回存证id进行更新数据，失败时记录异常信息
     * @return: 更新条数
     */
    @Override
    public int updateDepositFile(DepositFileRelation depositFileOne, String msg, String fileId, boolean flag, String fileName,
                                 Long evidenceGroupId) {
        // Both the failure and success branches can apply in one call, and flag also stores the
        // renamed file name. updateByPrimaryKey writes every column, nulls included, so the entity
        // must be a full row freshly loaded by id, as the callers here do. Example: a row with
        // retry count 2 and a non-blank msg is saved with count 3 and that message. The stored
        // count must be non-null for the increment.
        if (!StringUtils.isBlank(msg)) { // 存证异常
            depositFileOne.setRetryTimes(depositFileOne.getRetryTimes() + 1); // 每次重试修改次数加1
            depositFileOne.setDepositMsg(msg);
        }
        if (!StringUtils.isBlank(fileId)) { // 存证成功
            depositFileOne.setDepositFileId(fileId);
            // On success the message is overwritten with msg, so a null msg clears an earlier
            // error. The group id is stored only here, so the 0 passed by the failure paths is
            // ignored.
            depositFileOne.setDepositMsg(msg);
            depositFileOne.setDepositGroupId(evidenceGroupId);
        }

        if (flag) {// 重名存证
            depositFileOne.setFileName(fileName);
        }

        return depositFileRelationMapper.updateByPrimaryKey(depositFileOne);
    }

    /**
     * 调用存证平台接口，按照相同文件夹上传第一条记录的已存证文件后替换fileId
     */
    @Override
    public void reDeposit(List<DepositFileRelation> listDeposit, String folderName, String jwtToken) {
        // Only the first row's deposit id is sent, so the list must be non-empty. The old-to-new
        // id pairs the platform returns are then written back.
        String fileIds = listDeposit.get(0).getDepositFileId();
        List<ExistingEvidenceFileIdsResDTO> existingEvidenceFileIdsResDTO = existingEvidenceUtil.uploadFilesForOtherPlatformByfileIds
                (folderName, jwtToken, fileIds);
        reAttFileIds(existingEvidenceFileIdsResDTO);
    }

    /**
     * 从存证平台复制来的数据，替换本地的存证id
     */
    public void reAttFileIds(List<ExistingEvidenceFileIdsResDTO> existingEvidenceFileIdsResDTO) {

        // For each returned pair, the row holding the old deposit id identifies the attachment
        // file. Every row of that attachment that has no deposit id yet receives the new id and
        // group id. Example: if attachment F has a row deposited as A and another row with no id,
        // the pair A to B gives that second row B.
        if (existingEvidenceFileIdsResDTO != null && existingEvidenceFileIdsResDTO.size() > 0) {
            for (ExistingEvidenceFileIdsResDTO fileIdsRes : existingEvidenceFileIdsResDTO) {
                // 数据库查询原文件orignFileId
                DepositFileRelation relationQuery = new DepositFileRelation();
                relationQuery.setDepositFileId(fileIdsRes.getOldFileId());
                DepositFileRelation depositFileRelationOne = depositFileRelationMapper.selectOne(relationQuery);
                if (depositFileRelationOne == null) {  //数据库查不到数据直接跳过
                    continue;
                }

                DepositFileRelation depositFileOld = new DepositFileRelation();
                depositFileOld.setAttFileId(depositFileRelationOne.getAttFileId());
                List<DepositFileRelation> list = depositFileRelationMapper.select(depositFileOld);
                for (DepositFileRelation depositFileRelation : list) {
                    if (null != depositFileRelation.getDepositFileId()) {// 只替换尚未存证的记录
                        continue;
                    }
                    // Re-read by primary key, so the full-column update in updateDepositFile
                    // starts from the current stored row.
                    DepositFileRelation depositFileOne = depositFileRelationMapper.selectByPrimaryKey(depositFileRelation.getId());
                    if (depositFileOne == null) {
                        continue;
                    }
                    // 根据数据库主键id修改新的存证id进去
                    updateDepositFile(depositFileOne, null, fileIdsRes.getNewFileId(), false, null, fileIdsRes.getDepositGroupId());
                }
            }
        }

    }

    /**
     * @Description: 分文件夹上传
     * @param: 文件夹名，存证平台token,db表修改入参
     * @return: 始终返回null，结果写入存证表
     */
    @Override
    public DepositFileRelation uploadDeposit(DepositFileRelation depositFileRelation, String folderName, String jwtToken, Long reUserId) {

        // The attachment file id and file name come from the passed entity, while the row that
        // gets updated is re-read by its id. Every path returns null, so the outcome is visible
        // only in the stored row.
        File file = null;
        String fileName = "";
        Boolean flag = false;
        FileInfoResponseDTO data = null;
        byte[] bfile = null;
        DepositFileRelation depositFileOne = depositFileRelationMapper.selectByPrimaryKey(depositFileRelation.getId());
        if (depositFileOne == null) {
            log.error("进度关系找不到数据");
            return null;
        }
        // A failed storage read counts as a failed deposit: the message is saved and the retry
        // count raised.
        DubboResult<FileInfoResponseDTO> fileInfo = fileStorageApi.getFileInfo(depositFileRelation.getAttFileId());
        if (fileInfo.isSuccess()) {
            data = fileInfo.getData();
            bfile = data.getFileByte();
        } else {
            updateDepositFile(depositFileOne, fileInfo.getMessage(), null, flag, fileName, 0l);//修改存证表信息
            return null;
        }
        ExistintEvidenceUpladResDTO existintEvidenceUpladResDTO = null;
        try {
            // When this user already has rows with the same file name, the upload uses a renamed
            // file, and flag makes updateDepositFile store that name. For example, two matches
            // turn the suffix 卷1 into 卷2.
            List<DepositFileRelation> reDepositFileRelation = depositFileRelationMapper.queryReDepositFileId(reUserId, depositFileRelation.getFileName());
            if (reDepositFileRelation.size() <= 0) {
                fileName = depositFileRelation.getFileName();
            } else {
                flag = true;
                fileName = reDepositFileName(depositFileRelation.getFileName(), reDepositFileRelation.size());
            }
            file = dossierWordUtil.getFile(bfile, fileName);
        } catch (Exception e) {
            // A failure while querying or writing the temp file returns without touching the row,
            // so its retry count stays as it was.
            log.error("文件异常", e);
            return null;
        }
        try {
            existintEvidenceUpladResDTO = existingEvidenceUtil.upload(folderName, fileName, jwtToken, file);
        } catch (Exception e) {
            // An upload exception is recorded on the row through its message and raises the retry
            // count.
            updateDepositFile(depositFileOne, e.getMessage(), null, flag, fileName, 0l);//修改存证表信息
            log.error("存证上传接口异常", e);
            return null;

        }
        // A null response or a non-blank platform message both count as failure: the temp file is
        // deleted and the row gets the error text.
        if (existintEvidenceUpladResDTO == null) {
            file.delete();//存证问题删除临时文件
            updateDepositFile(depositFileOne, "存证上传返回的fileId为空", null, flag, fileName, 0l);//修改存证表信息
            log.error("存证上传返回的fileId为空");
            return null;
        }
        if (!StringUtils.isBlank(existintEvidenceUpladResDTO.getMessage())) {
            file.delete();//存证问题删除临时文件
            updateDepositFile(depositFileOne, existintEvidenceUpladResDTO.getMessage(), null, flag, fileName, 0l);//修改存证表信息
            log.error("存证上传返回的fileId为空");
            return null;
        }
        // Success stores the platform file id and group id and leaves the retry count unchanged.
        updateDepositFile(depositFileOne, null, existintEvidenceUpladResDTO.getFileId(), flag, fileName, existintEvidenceUpladResDTO.getGroupId());//修改存证表信息
        file.delete();//删除临时文件
        return null;
    }

    /**
     * @Description: 根据文件名和查询的相同文件数量，拼接文件名
     * @param: 原文件名，相同文件名数量
     * @return: java.lang.String
     */
    private static String reDepositFileName(String fileName, int size) {
        // Expects the base name to end with "_" and the suffix, as built on insert.
        String baseName = DossierWordUtil.fileName(fileName);
        // Keeps everything up to the last "_", replaces the last character of what follows with
        // size, and appends the ext part. Example: base name "a_C1_Tom_证据1" gives "a_C1_Tom_证据3"
        // for size 3 and "a_C1_Tom_证据12" for size 12. With no "_", idx is -1 and the whole base
        // name is the suffix. An empty suffix makes substring throw.
        int idx = baseName.lastIndexOf("_");
        String suffix = baseName.substring(idx + 1);
        String name = suffix.substring(0, suffix.length() - 1);
        String num = suffix.substring(1, suffix.length());
        // name drops the suffix's last character and num drops its first, and num is the whole of
        // suffix.substring(1), so replaceAll turns it into size. num is read as a regular
        // expression.
        String refileName = baseName.substring(0, idx + 1) + name + suffix.substring(1, suffix.length()).replaceAll(num, String.valueOf(size)) + DossierWordUtil.ext(fileName);
        return refileName;
    }

}
