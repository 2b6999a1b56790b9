// Stand-in for the app's backend server (not the real one): a small in-memory HTTP server
// answering the app's "module!action.jhtml" requests, and the outside weather service's, for
// local runs and tests.
package backend;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * The app's backend, faked. Each action ("module!action", the last path segment of
 * ".../module!action.jhtml" without the suffix) maps to one {@link Action}; to add an
 * endpoint, write a method taking the request's parameters and returning
 * {@link #ok(Object)} or {@link #fail(String)} (or a bare array, where the app reads one), and
 * register it in {@link #registerActions()}. State is a set of named tables (lists of rows of
 * strings), seeded from a JSON file whose top-level arrays become the tables. Other paths are
 * static pages, served from {@link #PAGES}.
 */
public final class Backend {

	/** Path of the seed file, relative to the working directory (the project root). */
	public static final String DEFAULT_SEED = "stubs/server/seed.json";

	/** Folder of the static pages (e.g. declare/declare.html), relative to the working directory. */
	public static final String PAGES = "stubs/server/pages";

	/** One endpoint: the request's parameters in, the JSON answer (an object, an array or a bare value) out. */
	@FunctionalInterface
	public interface Action {
		Object handle(Map<String, String> params);
	}

	private final Map<String, Action> actions = new LinkedHashMap<>();
	private final Map<String, List<Map<String, String>>> tables = new LinkedHashMap<>();
	private final AtomicInteger nextId = new AtomicInteger(1);
	/** Uploaded images by the path they are served at. */
	private final Map<String, byte[]> uploads = new LinkedHashMap<>();
	/** How many times the invitation screen was opened (workerinfo!addBeingRegistered). */
	private final AtomicInteger beingRegistered = new AtomicInteger();
	private HttpServer server;

	private Backend() {
		registerActions();
	}

	// ---------------------------------------------------------------- endpoints

	private void registerActions() {
		on("logon!login", this::login);
		on("sysfeedback!saveOrUpdate", this::saveFeedback);
		on("systemcode!listByCodeType", this::listByCodeType);
		on("workerinfo!loadData", this::loadWorkerInfo);
		on("workerinfo!saveOrUpdate", this::saveWorkerInfo);
		on("workerinfo!getMyAccount", this::getMyAccount);
		on("workerinfo!changeBankNo", this::changeBankNo);
		on("workerinfo!getWorkTimeByWorkerId", this::getWorkTimes);
		on("workerteam!getTeamTags", p -> ok(rows("teamTags")));
		on("tempatta!uploadTempImg", this::uploadTempImg);
		registerTeamActions();
		registerPlanActions();
		registerStartActions();
		registerAccountActions();
		registerCenterActions();
		registerTaskActions();
		// records, work logs, training quiz, inviting a worker
		on("userbalance!pagedQueryTop", this::pagedBalances);
		on("userbalance!getBalanceDetails", this::balanceDetails);
		on("projectinfoenroll!getOrderProject", this::orderProject);
		on("projectinfo!getMyProjectByWorker", this::myProjects);
		on("projectlog!pagedQueryTop", this::pagedLogs);
		on("projectlog!getContentTags", p -> ok(column(rows("logTags"), "name")));
		on("projectlog!addProjectLog", this::addProjectLog);
		on("projectlog!deleteLogAtta", this::deleteLogAtta);
		on("course!loadCourseDetails", this::courseDetails);
		on("survey!loadSurveyForm", this::surveyForm);
		on("survey!submitSurveyForm", this::submitSurvey);
		on("smsverify!getVerifyCodeSMS", this::verifyCodeSms);
		on("workerinfo!addBeingRegistered", p -> ok(beingRegistered.incrementAndGet()));
		on("workerinfo!registeredLower", this::registeredLower);
	}

	/** logon!login: userName, password, userType ("1" = worker). */
	private JSONObject login(Map<String, String> p) {
		String userName = p.getOrDefault("userName", "").trim();
		String password = p.getOrDefault("password", "");
		String userType = p.getOrDefault("userType", "").trim();
		if (userName.isEmpty()) {
			return fail("用户名不能为空");
		}
		if (password.isEmpty()) {
			return fail("密码不能为空");
		}
		for (Map<String, String> user : rows("users")) {
			if (userName.equals(user.get("userName"))
					&& password.equals(user.get("password"))
					&& (userType.isEmpty() || userType.equals(user.get("userType")))) {
				return ok(new LinkedHashMap<>(user));
			}
		}
		return fail("用户名或密码错误");
	}

	/** sysfeedback!saveOrUpdate: userId, feedbackContent, contactWay. */
	private JSONObject saveFeedback(Map<String, String> p) {
		String content = p.getOrDefault("feedbackContent", "");
		if (content.trim().isEmpty()) {
			return fail("反馈内容不能为空");
		}
		Map<String, String> row = new LinkedHashMap<>();
		row.put("id", newId("fb"));
		row.put("userId", p.getOrDefault("userId", ""));
		row.put("feedbackContent", content);
		row.put("contactWay", p.getOrDefault("contactWay", ""));
		row.put("createTime", now());
		rows("feedbacks").add(row);
		return ok("提交成功，感谢您的反馈");
	}

	/**
	 * systemcode!listByCodeType: sysCodeType. A bare array of {code, name}: categories "GZ",
	 * provinces "QYSHENG", cities "QYSHI", counties "QYXIAN" (a region's code starts with its
	 * parent's), and companies, the codes of the empty type, as the company pickers ask for them.
	 */
	private JSON listByCodeType(Map<String, String> p) {
		String type = p.getOrDefault("sysCodeType", "");
		JSONArray codes = new JSONArray();
		for (Map<String, String> row : rows("systemCodes")) {
			if (type.equals(row.get("sysCodeType"))) {
				JSONObject code = new JSONObject(true);
				code.put("code", row.get("code"));
				code.put("name", row.get("name"));
				codes.add(code);
			}
		}
		return codes;
	}

	/** The worker row of the user with this id, or null. */
	private Map<String, String> workerOfUser(String userId) {
		for (Map<String, String> user : rows("users")) {
			if (user.get("id").equals(userId)) {
				for (Map<String, String> worker : rows("workers")) {
					if (worker.get("id").equals(user.get("relationId"))) {
						return worker;
					}
				}
			}
		}
		return null;
	}

	/** workerinfo!loadData: userId (the signed-in user's worker) or id (a worker's). The worker's info. */
	private JSONObject loadWorkerInfo(Map<String, String> p) {
		Map<String, String> worker = p.containsKey("userId") ? workerOfUser(p.get("userId")) : rowWhere("workers", "id", p.get("id"));
		return worker == null ? fail("用户不存在") : ok(new LinkedHashMap<>(worker));
	}

	/**
	 * worker/workerinfo!saveOrUpdate: userId, and what the screen changes of the worker's work
	 * place (workProvince, workCity, workCounty), categories (workTypeCode, workTypeCodeSe), name,
	 * sex, native place, ID number, myProud, daySalary; imgBase64Json (the worker's pictures). A
	 * worker not yet passed (workerState "2") who has a name and ID number goes under review,
	 * workerState "1".
	 */
	private JSONObject saveWorkerInfo(Map<String, String> p) {
		Map<String, String> worker = workerOfUser(p.get("userId"));
		if (worker == null) {
			return fail("用户不存在");
		}
		for (String key : new String[] { "workProvince", "workCity", "workCounty", "workTypeCode", "workTypeCodeSe", "reallyName", "sex", "nativePlaceCode", "identityCard", "myProud", "daySalary" }) {
			if (p.containsKey(key)) {
				worker.put(key, p.get(key));
			}
		}
		worker.put("workTypeName", codeName(worker.get("workTypeCode")));
		worker.put("workTypeNameSe", codeName(worker.get("workTypeCodeSe")));
		worker.put("nativePlaceName", codeName(worker.get("nativePlaceCode")));
		addWorkerPictures(worker, p.getOrDefault("imgBase64Json", "[]"));
		if (!"2".equals(worker.get("workerState")) && !worker.getOrDefault("reallyName", "").isEmpty()
				&& !worker.getOrDefault("identityCard", "").isEmpty()) {
			worker.put("workerState", "1");
		}
		return ok("保存成功");
	}

	/**
	 * Stores the pictures of imgBase64Json (Base64 or uploaded temp ids) as the worker's
	 * attachments: attType "1" the head (also the worker's headHost/headPath), "2" and "3" the ID
	 * card's sides (each replacing the last), "4" certificates (added).
	 */
	private void addWorkerPictures(Map<String, String> worker, String imgBase64Json) {
		for (Object item : JSON.parseArray(imgBase64Json)) {
			JSONObject img = (JSONObject) item;
			String attType = img.getString("attType");
			if (!"4".equals(attType)) {
				rows("workerAttas").removeIf(atta -> worker.get("id").equals(atta.get("workerId")) && atta.get("attType").equals(attType));
			}
			for (Map<String, String> picture : pictures(img)) {
				Map<String, String> atta = new LinkedHashMap<>();
				atta.put("id", newId("wa"));
				atta.put("workerId", worker.get("id"));
				atta.put("attType", attType);
				atta.put("attName", picture.get("attName"));
				atta.put("savedHost", picture.get("savedHost"));
				atta.put("savedPath", picture.get("savedPath"));
				rows("workerAttas").add(atta);
				if ("1".equals(attType)) {
					worker.put("headHost", atta.get("savedHost"));
					worker.put("headPath", atta.get("savedPath"));
				}
			}
		}
	}

	/** The names of comma-separated system codes (categories, regions), joined alike ("GZ02,GZ01": "木工,水电工"), or null. */
	private String codeName(String codes) {
		List<String> names = new ArrayList<>();
		for (String code : codes == null ? new String[0] : codes.split(",")) {
			Map<String, String> row = rowWhere("systemCodes", "code", code);
			names.add(row == null ? null : row.get("name"));
		}
		return names.isEmpty() || names.contains(null) ? null : String.join(",", names);
	}

	/** workerinfo!getMyAccount: userId. Experience, balance, and the count of projects the worker has work times in. */
	private JSONObject getMyAccount(Map<String, String> p) {
		Map<String, String> worker = workerOfUser(p.get("userId"));
		if (worker == null) {
			return fail("用户不存在");
		}
		Set<String> projects = new HashSet<>();
		for (Map<String, String> workTime : rows("workTimes")) {
			if (worker.get("id").equals(workTime.get("workerId"))) {
				projects.add(workTime.get("projectId"));
			}
		}
		JSONObject account = new JSONObject(true);
		account.put("myProject", String.valueOf(projects.size()));
		account.put("balanceNow", worker.get("balanceNow"));
		account.put("workerExperience", worker.get("workerExperience"));
		return ok(account);
	}

	/** workerinfo!changeBankNo: userId, bankName, bankCardNo. Stores the card on the worker. */
	private JSONObject changeBankNo(Map<String, String> p) {
		String bankName = p.getOrDefault("bankName", "").trim();
		String bankCardNo = p.getOrDefault("bankCardNo", "").trim();
		if (bankName.isEmpty() || bankCardNo.isEmpty()) {
			return fail("银行名称和卡号不能为空");
		}
		Map<String, String> worker = workerOfUser(p.get("userId"));
		if (worker == null) {
			return fail("用户不存在");
		}
		worker.put("bankName", bankName);
		worker.put("bankCardNo", bankCardNo);
		return ok("银行卡绑定成功");
	}

	/** workerinfo!getWorkTimeByWorkerId: workerId. The worker's busy periods: workStartDate, workEndDate. */
	private JSONObject getWorkTimes(Map<String, String> p) {
		List<Map<String, String>> periods = new ArrayList<>();
		for (Map<String, String> workTime : rows("workTimes")) {
			if (workTime.get("workerId").equals(p.get("workerId"))) {
				Map<String, String> period = new LinkedHashMap<>();
				period.put("workStartDate", workTime.get("workStartDate"));
				period.put("workEndDate", workTime.get("workEndDate"));
				periods.add(period);
			}
		}
		return ok(periods);
	}

	/**
	 * tempatta!uploadTempImg: userId, imgBase64Json ({imgBase64, origName, attType, attName (the
	 * name given, else origName)}). Stores the
	 * decoded image, which the server then serves at http://savedHost + savedPath, and answers
	 * the stored attachment: id, attName, attType, origName, savedHost, savedPath.
	 */
	private JSONObject uploadTempImg(Map<String, String> p) {
		JSONObject img;
		byte[] bytes;
		try {
			img = JSON.parseObject(p.getOrDefault("imgBase64Json", ""));
			bytes = Base64.getMimeDecoder().decode(img == null ? "" : img.getString("imgBase64"));
		} catch (RuntimeException e) {
			return fail("图片格式错误");
		}
		if (bytes.length == 0) {
			return fail("图片不能为空");
		}
		String id = newId("att");
		String path = "/upload/" + id + ".jpg";
		uploads.put(path, bytes);
		Map<String, String> atta = new LinkedHashMap<>();
		atta.put("id", id);
		atta.put("userId", p.getOrDefault("userId", ""));
		atta.put("attName", img.getString(img.containsKey("attName") ? "attName" : "origName"));
		atta.put("origName", img.getString("origName"));
		atta.put("attType", img.getString("attType"));
		atta.put("savedHost", "127.0.0.1:" + port());
		atta.put("savedPath", path);
		rows("tempAttas").add(atta);
		return ok(new LinkedHashMap<>(atta));
	}

	// ---------------------------------------------------------------- teams, star teams, a worker's card

	/**
	 * Teams: the "teams" rows; a worker is a member through its teamId (its isLeader "1" for the
	 * leader). "teamRelations" are the applications (invitationType "3"/"4", the join list's
	 * searchType) and invitations ("1"/"2", the worker list's searchType), state "0" pending, "1"
	 * agreed, "2" refused. "teamAttas" are a team's pictures (attType "1" head, "2" album, "3" star
	 * team group photo), "teamPerformances" a star team's performance rows.
	 */
	private void registerTeamActions() {
		on("workerteam!getWorkerTeam", this::getWorkerTeam);
		on("workerteam!getTeamList", this::getTeamList);
		on("workerteam!addWorkerTeam", this::addWorkerTeam);
		on("workerteam!removeAttaByIds", this::removeAttaByIds);
		on("workerteam!getLastWorkers", p -> ok(page(members(p.get("teamId")), p)));
		on("workerteam!getStarTeamDetils", this::getWorkerTeam);
		on("workerteam!getStarTeamImg", p -> ok(attas(p.get("teamId"), "3")));
		on("workerteam!getStarTeamPer", p -> ok(rowsWhere("teamPerformances", "teamId", p.get("teamId"))));
		on("workerteam!applyStarTeam", this::applyStarTeam);
		on("teamworkers!applyTeam", this::applyTeam);
		on("teamworkers!agreeAddTeam", this::agreeAddTeam);
		on("teamworkers!quitFromTeam", this::quitFromTeam);
		on("teamworkers!getPageWorkerList", this::getPageWorkerList);
		on("teamworkers!invitationWorker", this::invitationWorker);
		on("workerinfo!getWorkerAtt", p -> ok(rowsWhere("workerAttas", "workerId", p.get("workerId"))));
		on("brand!getBrandLogo", p -> ok(rowsWhere("brandLogos", "workerId", p.get("workerId"))));
	}

	/** The first row of a table whose field equals value, or null. */
	private Map<String, String> rowWhere(String table, String field, String value) {
		for (Map<String, String> row : rows(table)) {
			if (value != null && value.equals(row.get(field))) {
				return row;
			}
		}
		return null;
	}

	/** Copies of the rows of a table whose field equals value. */
	private List<Map<String, String>> rowsWhere(String table, String field, String value) {
		List<Map<String, String>> found = new ArrayList<>();
		for (Map<String, String> row : rows(table)) {
			if (value != null && value.equals(row.get(field))) {
				found.add(new LinkedHashMap<>(row));
			}
		}
		return found;
	}

	/** The page of a list the app asks for with start and limit. */
	private static <T> List<T> page(List<T> all, Map<String, String> p) {
		int start = Math.max(0, Integer.parseInt(p.getOrDefault("start", "0")));
		int limit = Integer.parseInt(p.getOrDefault("limit", "10"));
		return new ArrayList<>(all.subList(Math.min(start, all.size()), Math.min(start + limit, all.size())));
	}

	/** A team's members, its leader first. */
	private List<Map<String, String>> members(String teamId) {
		List<Map<String, String>> members = rowsWhere("workers", "teamId", teamId);
		members.sort((a, b) -> Boolean.compare(!"1".equals(a.get("isLeader")), !"1".equals(b.get("isLeader"))));
		return members;
	}

	/** A team's pictures of one attType. */
	private List<Map<String, String>> attas(String teamId, String attType) {
		List<Map<String, String>> attas = new ArrayList<>();
		for (Map<String, String> atta : rowsWhere("teamAttas", "teamId", teamId)) {
			if (attType.equals(atta.get("attType"))) {
				attas.add(atta);
			}
		}
		return attas;
	}

	/** A team as the app reads it: its row, leader, members, work types and pictures. */
	private JSONObject teamJson(Map<String, String> team, String workerId) {
		JSONObject json = new JSONObject(true);
		json.putAll(team);
		List<Map<String, String>> members = members(team.get("id"));
		Map<String, String> leader = rowWhere("workers", "id", team.get("leaderId"));
		json.put("createBy", leader == null ? "" : leader.get("reallyName"));
		json.put("teamNum", members.size());
		json.put("workerList", members);
		JSONArray types = new JSONArray();
		for (String code : team.getOrDefault("workerTypes", "").split(",")) {
			Map<String, String> type = rowWhere("systemCodes", "code", code);
			if (!code.isEmpty() && type != null) {
				JSONObject codeAndName = new JSONObject(true);
				codeAndName.put("code", code);
				codeAndName.put("name", type.get("name"));
				types.add(codeAndName);
			}
		}
		json.put("workerType", types);
		json.put("teamAttaList", rowsWhere("teamAttas", "teamId", team.get("id")));
		// the pending application of this worker: its time starts the countdown
		for (Map<String, String> relation : rowsWhere("teamRelations", "teamId", team.get("id"))) {
			if (relation.get("workerId").equals(workerId) && "0".equals(relation.get("state"))) {
				json.put("initTime", relation.get("createTime"));
			}
		}
		return json;
	}

	/** workerteam!getWorkerTeam and getStarTeamDetils: teamId, workerId (the applicant, optional). */
	private JSONObject getWorkerTeam(Map<String, String> p) {
		Map<String, String> team = rowWhere("teams", "id", p.get("teamId"));
		return team == null ? fail("团队不存在") : ok(teamJson(team, p.get("workerId")));
	}

	/** workerteam!getTeamList: start, limit; mobileNo (the leader's), or nativePlaceCode, workerTypes, minNum, maxNum. */
	private JSONObject getTeamList(Map<String, String> p) {
		String mobileNo = p.getOrDefault("mobileNo", "");
		String nativePlaceCode = p.getOrDefault("nativePlaceCode", "");
		String workerType = p.getOrDefault("workerTypes", "");
		int minNum = Integer.parseInt(p.getOrDefault("minNum", "0"));
		int maxNum = Integer.parseInt(p.getOrDefault("maxNum", String.valueOf(Integer.MAX_VALUE)));
		List<JSONObject> teams = new ArrayList<>();
		for (Map<String, String> team : rows("teams")) {
			Map<String, String> leader = rowWhere("workers", "id", team.get("leaderId"));
			int teamNum = members(team.get("id")).size();
			if (!mobileNo.isEmpty() ? leader != null && mobileNo.equals(leader.get("mobileNo"))
					: (nativePlaceCode.isEmpty() || nativePlaceCode.equals(team.get("nativePlaceCode")))
							&& (workerType.isEmpty() || List.of(team.getOrDefault("workerTypes", "").split(",")).contains(workerType))
							&& teamNum >= minNum && teamNum <= maxNum) {
				teams.add(teamJson(team, null));
			}
		}
		return ok(page(teams, p));
	}

	/** Stores a Base64 image as served, at http://savedHost + savedPath; answers the path. */
	private String saveImage(String base64) {
		String path = "/upload/" + newId("img") + ".jpg";
		uploads.put(path, Base64.getMimeDecoder().decode(base64));
		return path;
	}

	/**
	 * The pictures of one imgBase64Json entry (savedHost, savedPath, attName): its imgBase64
	 * stored here, or the uploaded temp images its id names (comma separated).
	 */
	private List<Map<String, String>> pictures(JSONObject img) {
		List<Map<String, String>> pictures = new ArrayList<>();
		if (img.getString("imgBase64") != null) {
			Map<String, String> picture = new LinkedHashMap<>();
			picture.put("savedHost", "127.0.0.1:" + port());
			picture.put("savedPath", saveImage(img.getString("imgBase64")));
			picture.put("attName", img.getString("origName"));
			pictures.add(picture);
		} else {
			for (String id : String.valueOf(img.getString("id")).split(",")) {
				Map<String, String> temp = rowWhere("tempAttas", "id", id);
				if (temp != null) {
					pictures.add(new LinkedHashMap<>(temp));
				}
			}
		}
		return pictures;
	}

	/**
	 * Adds a team's pictures from imgBase64Json: entries with imgBase64 are stored here (attType
	 * "1", the head, also becomes the team's headHost/headPath), entries with ids name uploaded
	 * temp images (comma separated) of the entry's attType.
	 */
	private void addTeamPictures(Map<String, String> team, String imgBase64Json) {
		JSONArray imgs = JSON.parseArray(imgBase64Json == null || imgBase64Json.isEmpty() ? "[]" : imgBase64Json);
		for (int i = 0; i < imgs.size(); i++) {
			JSONObject img = imgs.getJSONObject(i);
			for (Map<String, String> picture : pictures(img)) {
				Map<String, String> atta = new LinkedHashMap<>();
				atta.put("id", newId("teamatta"));
				atta.put("teamId", team.get("id"));
				atta.put("attType", img.getString("attType"));
				atta.put("attName", picture.get("attName"));
				atta.put("savedHost", picture.get("savedHost"));
				atta.put("savedPath", picture.get("savedPath"));
				rows("teamAttas").add(atta);
				if ("1".equals(atta.get("attType"))) {
					team.put("headHost", atta.get("savedHost"));
					team.put("headPath", atta.get("savedPath"));
				}
			}
		}
	}

	/** workerteam!addWorkerTeam: id (to edit), leaderId, teamName, teamContent, imgBase64Json. */
	private JSONObject addWorkerTeam(Map<String, String> p) {
		String teamName = p.getOrDefault("teamName", "").trim();
		if (teamName.isEmpty()) {
			return fail("团队名称不能为空");
		}
		Map<String, String> team;
		if (p.containsKey("id")) {
			team = rowWhere("teams", "id", p.get("id"));
			if (team == null) {
				return fail("团队不存在");
			}
		} else {
			Map<String, String> leader = rowWhere("workers", "id", p.get("leaderId"));
			if (leader == null) {
				return fail("用户不存在");
			}
			if (!leader.getOrDefault("teamId", "").isEmpty()) {
				return fail("您已在团队中，不能再创建团队");
			}
			team = new LinkedHashMap<>();
			team.put("id", newId("team"));
			team.put("leaderId", leader.get("id"));
			team.put("isStar", "0");
			team.put("starState", "0");
			team.put("nativePlaceCode", leader.get("nativePlaceCode"));
			team.put("nativePlaceName", leader.get("nativePlaceName"));
			team.put("workerTypes", leader.get("workTypeCode"));
			team.put("workAddr", leader.get("workAddr"));
			team.put("taskNum", "0");
			team.put("createTime", now());
			rows("teams").add(team);
			leader.put("teamId", team.get("id"));
			leader.put("isLeader", "1");
		}
		team.put("teamName", teamName);
		team.put("teamContent", p.getOrDefault("teamContent", ""));
		addTeamPictures(team, p.get("imgBase64Json"));
		return ok(teamJson(team, null));
	}

	/** workerteam!removeAttaByIds: attaIds (comma separated). */
	private JSONObject removeAttaByIds(Map<String, String> p) {
		List<String> ids = List.of(p.getOrDefault("attaIds", "").split(","));
		return rows("teamAttas").removeIf(atta -> ids.contains(atta.get("id"))) ? ok("删除成功") : fail("图片不存在");
	}

	/**
	 * workerteam!applyStarTeam: id (the team), submitType ("0" save, "1" submit for review),
	 * leaderContent, mainPlaceCode, skill, certificate, workExp; imgBase64Json (group photos'
	 * temp ids, attType "3"); jsonStr (the performance rows, a new photo by its tempImg id).
	 */
	private JSONObject applyStarTeam(Map<String, String> p) {
		Map<String, String> team = rowWhere("teams", "id", p.get("id"));
		if (team == null) {
			return fail("团队不存在");
		}
		for (String field : new String[] { "leaderContent", "mainPlaceCode", "skill", "certificate", "workExp" }) {
			team.put(field, p.getOrDefault(field, ""));
		}
		Map<String, String> place = rowWhere("systemCodes", "code", team.get("mainPlaceCode"));
		team.put("mainPlaceName", place == null ? "" : place.get("name"));
		if ("1".equals(p.get("submitType"))) {
			team.put("starState", "2");
		}
		addTeamPictures(team, p.get("imgBase64Json"));
		if (p.containsKey("jsonStr")) {
			rows("teamPerformances").removeIf(row -> team.get("id").equals(row.get("teamId")));
			JSONArray performances = JSON.parseArray(p.get("jsonStr"));
			for (int i = 0; i < performances.size(); i++) {
				JSONObject performance = performances.getJSONObject(i);
				if (performance == null) {
					continue;
				}
				Map<String, String> row = new LinkedHashMap<>();
				row.put("id", newId("perf"));
				row.put("teamId", team.get("id"));
				for (String field : new String[] { "projectName", "category", "scale", "yearTime", "headHost", "headPath" }) {
					row.put(field, performance.getString(field));
				}
				Map<String, String> photo = rowWhere("tempAttas", "id", performance.getString("tempImg"));
				if (photo != null) {
					row.put("headHost", photo.get("savedHost"));
					row.put("headPath", photo.get("savedPath"));
				}
				rows("teamPerformances").add(row);
			}
		}
		return ok("1".equals(p.get("submitType")) ? "提交成功，请等待审核" : "保存成功");
	}

	/** A pending relation of a worker and a team, or null. */
	private Map<String, String> pendingRelation(String teamId, String workerId) {
		for (Map<String, String> relation : rowsWhere("teamRelations", "teamId", teamId)) {
			if (relation.get("workerId").equals(workerId) && "0".equals(relation.get("state"))) {
				return relation;
			}
		}
		return null;
	}

	/**
	 * Stores a pending relation of a team and a worker, and the team message ("other", extParam
	 * its teamRelationId and invitationType) for the other side's user: an invitation ("1"/"2")
	 * for the worker, naming the team (infoTypeId); an application for the leader, naming the
	 * worker.
	 */
	private void addRelation(Map<String, String> team, Map<String, String> worker, String invitationType) {
		Map<String, String> relation = new LinkedHashMap<>();
		relation.put("id", newId("relation"));
		relation.put("teamId", team.get("id"));
		relation.put("workerId", worker.get("id"));
		relation.put("invitationType", invitationType);
		relation.put("state", "0");
		relation.put("createTime", now());
		rows("teamRelations").add(relation);
		boolean invited = List.of("1", "2").contains(invitationType);
		Map<String, String> to = rowWhere("users", "relationId", invited ? worker.get("id") : team.get("leaderId"));
		if (to != null) {
			Map<String, String> message = new LinkedHashMap<>();
			message.put("id", newId("m"));
			message.put("userId", to.get("id"));
			message.put("title", invited ? "团队邀请" : "入队申请");
			message.put("message", invited ? team.get("teamName") + "邀请您加入团队" : worker.get("reallyName") + "申请加入" + team.get("teamName"));
			message.put("createDate", now());
			message.put("infoType", "other");
			message.put("infoTypeId", invited ? team.get("id") : worker.get("id"));
			message.put("isRead", "0");
			message.put("extParam", JSON.toJSONString(Map.of("teamRelationId", relation.get("id"), "invitationType", invitationType)));
			rows("informations").add(message);
		}
	}

	/** teamworkers!applyTeam: id (the worker), teamId, searchType ("3" the list, "4" a search). */
	private JSONObject applyTeam(Map<String, String> p) {
		Map<String, String> worker = rowWhere("workers", "id", p.get("id"));
		Map<String, String> team = rowWhere("teams", "id", p.get("teamId"));
		if (worker == null || team == null) {
			return fail("用户或团队不存在");
		}
		if (!worker.getOrDefault("teamId", "").isEmpty()) {
			return fail("您已在团队中");
		}
		if (pendingRelation(p.get("teamId"), worker.get("id")) != null) {
			return fail("您已申请加入该团队，请等待带头人同意");
		}
		addRelation(team, worker, p.getOrDefault("searchType", "3"));
		return ok("申请成功，请等待带头人同意");
	}

	/** teamworkers!agreeAddTeam: teamRelationId, invitationType, isAgree ("1" agree, "0" refuse). */
	private JSONObject agreeAddTeam(Map<String, String> p) {
		Map<String, String> relation = rowWhere("teamRelations", "id", p.get("teamRelationId"));
		if (relation == null || !"0".equals(relation.get("state"))) {
			return fail("该消息已处理");
		}
		if (!"1".equals(p.get("isAgree"))) {
			relation.put("state", "2");
			return ok("已拒绝");
		}
		Map<String, String> worker = rowWhere("workers", "id", relation.get("workerId"));
		if (!worker.getOrDefault("teamId", "").isEmpty()) {
			return fail("该工匠已在团队中");
		}
		relation.put("state", "1");
		worker.put("teamId", relation.get("teamId"));
		worker.put("isLeader", "0");
		return ok("已加入团队");
	}

	/** teamworkers!quitFromTeam: teamId, invitationId (the worker). */
	private JSONObject quitFromTeam(Map<String, String> p) {
		Map<String, String> worker = rowWhere("workers", "id", p.get("invitationId"));
		if (worker == null || !p.getOrDefault("teamId", "").equals(worker.get("teamId"))) {
			return fail("您不在该团队中");
		}
		if ("1".equals(worker.get("isLeader"))) {
			return fail("带头人不能退出团队");
		}
		worker.put("teamId", "");
		return ok("退出团队成功");
	}

	/**
	 * teamworkers!getPageWorkerList: the workers whose info passed review (workerState "2") but
	 * the leader (relationId); start, limit; mobileNo, or nativePlaceCode, workTypeCode; sort
	 * "workerLeve" with dir "asc"/"desc".
	 */
	private JSONObject getPageWorkerList(Map<String, String> p) {
		String mobileNo = p.getOrDefault("mobileNo", "");
		String nativePlaceCode = p.getOrDefault("nativePlaceCode", "");
		String workTypeCode = p.getOrDefault("workTypeCode", "");
		List<Map<String, String>> workers = new ArrayList<>();
		for (Map<String, String> worker : table("workers")) {
			if ("2".equals(worker.get("workerState")) && !worker.get("id").equals(p.get("relationId"))
					&& (!mobileNo.isEmpty() ? mobileNo.equals(worker.get("mobileNo"))
							: (nativePlaceCode.isEmpty() || nativePlaceCode.equals(worker.get("nativePlaceCode")))
									&& (workTypeCode.isEmpty() || workTypeCode.equals(worker.get("workTypeCode"))))) {
				workers.add(worker);
			}
		}
		if ("workerLeve".equals(p.get("sort"))) {
			workers.sort((a, b) -> Integer.compare(Integer.parseInt(a.getOrDefault("workerLevel", "0")), Integer.parseInt(b.getOrDefault("workerLevel", "0"))));
			if ("desc".equals(p.get("dir"))) {
				java.util.Collections.reverse(workers);
			}
		}
		return ok(page(workers, p));
	}

	/** teamworkers!invitationWorker: id (the leader), invitationId (the worker), searchType ("1" the list, "2" a search). */
	private JSONObject invitationWorker(Map<String, String> p) {
		Map<String, String> leader = rowWhere("workers", "id", p.get("id"));
		Map<String, String> worker = rowWhere("workers", "id", p.get("invitationId"));
		if (leader == null || !"1".equals(leader.get("isLeader")) || worker == null) {
			return fail("只有带头人可以邀请工友");
		}
		if (!worker.getOrDefault("teamId", "").isEmpty()) {
			return fail("该工匠已在团队中");
		}
		if (pendingRelation(leader.get("teamId"), worker.get("id")) != null) {
			return fail("已邀请过该工匠，请等待回复");
		}
		addRelation(rowWhere("teams", "id", leader.get("teamId")), worker, p.getOrDefault("searchType", "1"));
		return ok("邀请已发送");
	}

	// ---------------------------------------------------------------- records, work logs, quiz, invitation

	/** userbalance!pagedQueryTop: userId, start, limit, balanceUse_GT / balanceUse_LT (bounds). The user's records, newest first. */
	private JSONObject pagedBalances(Map<String, String> p) {
		List<Map<String, String>> found = new ArrayList<>();
		for (Map<String, String> row : rows("balances")) {
			double use = Double.parseDouble(row.get("balanceUse"));
			if (row.get("userId").equals(p.get("userId"))
					&& (!p.containsKey("balanceUse_GT") || use > Double.parseDouble(p.get("balanceUse_GT")))
					&& (!p.containsKey("balanceUse_LT") || use < Double.parseDouble(p.get("balanceUse_LT")))) {
				found.add(row);
			}
		}
		found.sort((a, b) -> b.get("createDate").compareTo(a.get("createDate")));
		return ok(page(found, p));
	}

	/** userbalance!getBalanceDetails: userId, balanceId. */
	private JSONObject balanceDetails(Map<String, String> p) {
		for (Map<String, String> row : rows("balances")) {
			if (row.get("id").equals(p.get("balanceId")) && row.get("userId").equals(p.get("userId"))) {
				return ok(new LinkedHashMap<>(row));
			}
		}
		return fail("记录不存在");
	}

	/** projectinfoenroll!getOrderProject: userId, paymentNo. The project paid by that payment, its work item in detailsSet. */
	private JSONObject orderProject(Map<String, String> p) {
		Map<String, String> project = rowWhere("projects", "paymentNo", p.get("paymentNo"));
		if (project == null) {
			return fail("未找到对应的工程");
		}
		Map<String, String> worker = workerOfUser(p.get("userId"));
		JSONObject info = new JSONObject(true);
		info.putAll(project);
		JSONArray details = new JSONArray();
		for (Map<String, String> workTime : rows("workTimes")) {
			if (worker != null && worker.get("id").equals(workTime.get("workerId")) && project.get("id").equals(workTime.get("projectId"))) {
				JSONObject item = new JSONObject(true);
				item.put("workerTypeName", project.get("workerTypeName"));
				item.put("totalAmount", project.get("totalAmount"));
				item.put("workStartDate", workTime.get("workStartDate"));
				item.put("workEndDate", workTime.get("workEndDate"));
				details.add(item);
			}
		}
		info.put("detailsSet", details);
		info.put("attaSet", new JSONArray());
		return ok(info);
	}

	/**
	 * projectinfo!getMyProjectByWorker: userId, start, limit. One row per project the worker is
	 * enrolled in and has not removed, newest first, with its enrolment's state
	 * (enrollStateText2) and, for an employer's request to start early, priorityType
	 * "处理提前开工"; then one per other project the worker has work times in (the count
	 * getMyAccount gives), done, spanning its periods, with the employer's comment on the worker,
	 * if any.
	 */
	private JSONObject myProjects(Map<String, String> p) {
		Map<String, String> worker = workerOfUser(p.get("userId"));
		if (worker == null) {
			return fail("用户不存在");
		}
		Map<String, JSONObject> byProject = new LinkedHashMap<>();
		Set<String> removed = new HashSet<>(column(rowsWhere("projectIgnores", "workerId", worker.get("id")), "projectId"));
		List<Map<String, String>> enrolls = enrollsOf(worker);
		enrolls.sort((a, b) -> b.get("createTime").compareTo(a.get("createTime")));
		for (Map<String, String> enroll : enrolls) {
			if (!removed.contains(enroll.get("projectId"))) {
				JSONObject row = new JSONObject(true);
				row.putAll(rowWhere("projects", "id", enroll.get("projectId")));
				row.put("projectId", enroll.get("projectId"));
				row.put("enrollStateText2", ENROLL_STATES.get(enroll.get("enrollState")));
				row.put("priorityType", "4".equals(enroll.get("enrollState")) && "1".equals(enroll.get("promptState")) ? "处理提前开工" : "");
				byProject.putIfAbsent(enroll.get("projectId"), row);
			}
		}
		Set<String> enrolled = new HashSet<>(byProject.keySet());
		for (Map<String, String> workTime : rows("workTimes")) {
			if (!worker.get("id").equals(workTime.get("workerId")) || enrolled.contains(workTime.get("projectId"))) {
				continue;
			}
			Map<String, String> project = rowWhere("projects", "id", workTime.get("projectId"));
			JSONObject row = byProject.get(project.get("id"));
			if (row == null) {
				row = new JSONObject(true);
				row.putAll(project);
				row.put("projectId", project.get("id"));
				row.put("enrollStateText2", ENROLL_STATES.get("8"));
				row.put("workStartDate", workTime.get("workStartDate"));
				for (Map<String, String> comment : rows("projectComments")) {
					if (comment.get("projectId").equals(project.get("id")) && comment.get("workerId").equals(worker.get("id"))) {
						row.putAll(comment);
					}
				}
				byProject.put(project.get("id"), row);
			}
			row.put("workEndDate", workTime.get("workEndDate"));
		}
		return ok(page(new ArrayList<>(byProject.values()), p));
	}

	/** projectlog!pagedQueryTop: userId, projectId, projectDetailsId, logTime (yyyy-MM-dd, optional), start, limit. Newest first. */
	private JSONObject pagedLogs(Map<String, String> p) {
		List<JSONObject> found = new ArrayList<>();
		for (Map<String, String> log : rows("projectLogs")) {
			if (log.get("userId").equals(p.get("userId")) && log.get("projectId").equals(p.get("projectId"))
					&& log.get("projectDetailsId").equals(p.get("projectDetailsId"))
					&& log.get("logTime").startsWith(p.getOrDefault("logTime", ""))) {
				JSONObject row = new JSONObject(true);
				row.putAll(log);
				JSONArray attas = new JSONArray();
				for (String attaId : log.get("attaIds").split(",")) {
					Map<String, String> atta = rowWhere("tempAttas", "id", attaId);
					if (atta != null) {
						JSONObject item = new JSONObject(true);
						item.putAll(atta);
						item.put("logAttaType", "1");
						attas.add(item);
					}
				}
				row.put("logAttaSet", attas);
				found.add(row);
			}
		}
		found.sort((a, b) -> b.getString("logTime").compareTo(a.getString("logTime")));
		return ok(page(found, p));
	}

	/**
	 * projectlog!addProjectLog: userId, projectId, projectEnrollId, projectDetailsId, id (when
	 * editing), logContent, weather, temperature, tempAttaId (uploaded picture ids). Stores the
	 * log; an edit keeps the log's earlier pictures and adds the new ones.
	 */
	private JSONObject addProjectLog(Map<String, String> p) {
		String content = p.getOrDefault("logContent", "").trim();
		if (content.isEmpty()) {
			return fail("日志内容不能为空");
		}
		if (content.length() > 500) {
			return fail("日志内容不超过500个字");
		}
		Map<String, String> log = p.containsKey("id") ? rowWhere("projectLogs", "id", p.get("id")) : null;
		if (log == null) {
			log = new LinkedHashMap<>();
			log.put("id", newId("l"));
			log.put("attaIds", "");
			rows("projectLogs").add(log);
		}
		for (String key : new String[] { "userId", "projectId", "projectEnrollId", "projectDetailsId", "weather", "temperature" }) {
			log.put(key, p.getOrDefault(key, ""));
		}
		log.put("logContent", content);
		log.put("logTime", now());
		Set<String> attaIds = new LinkedHashSet<>(List.of(log.get("attaIds").split(",")));
		attaIds.addAll(List.of(p.getOrDefault("tempAttaId", "").split(",")));
		attaIds.remove("");
		log.put("attaIds", String.join(",", attaIds));
		return ok("提交成功");
	}

	/** projectlog!deleteLogAtta: userId, attaIds. Takes the pictures off the user's logs. */
	private JSONObject deleteLogAtta(Map<String, String> p) {
		List<String> gone = List.of(p.getOrDefault("attaIds", "").split(","));
		boolean found = false;
		for (Map<String, String> log : rows("projectLogs")) {
			if (log.get("userId").equals(p.get("userId"))) {
				List<String> kept = new ArrayList<>(List.of(log.get("attaIds").split(",")));
				found |= kept.removeAll(gone);
				log.put("attaIds", String.join(",", kept));
			}
		}
		return found ? ok("删除成功") : fail("图片不存在");
	}

	/** course!loadCourseDetails: relationId (the worker), courseId. The course and its surveys, each with isFinish for this worker. */
	private JSONObject courseDetails(Map<String, String> p) {
		Map<String, String> course = rowWhere("courses", "id", p.get("courseId"));
		if (course == null) {
			return fail("课程不存在");
		}
		JSONObject answer = new JSONObject(true);
		answer.putAll(course);
		JSONArray surveys = new JSONArray();
		for (Map<String, String> survey : rows("surveys")) {
			if (survey.get("courseId").equals(course.get("id"))) {
				JSONObject item = new JSONObject(true);
				item.putAll(survey);
				item.put("isFinish", rowWhere("surveyPasses", "key", p.get("relationId") + "/" + survey.get("id")) == null ? "0" : "1");
				surveys.add(item);
			}
		}
		answer.put("surveyList", surveys);
		return ok(answer);
	}

	/** survey!loadSurveyForm: surveyId. The survey, its questions and their options (not the right answers). */
	private JSONObject surveyForm(Map<String, String> p) {
		Map<String, String> survey = rowWhere("surveys", "id", p.get("surveyId"));
		if (survey == null) {
			return fail("试卷不存在");
		}
		JSONObject answer = new JSONObject(true);
		answer.putAll(survey);
		JSONArray questions = new JSONArray();
		for (Map<String, String> question : rows("questions")) {
			if (question.get("surveyId").equals(survey.get("id"))) {
				JSONObject item = new JSONObject(true);
				item.put("id", question.get("id"));
				item.put("questionName", question.get("questionName"));
				item.put("itemType", question.get("itemType"));
				JSONArray options = new JSONArray();
				for (Map<String, String> option : rows("options")) {
					if (option.get("questionId").equals(question.get("id"))) {
						options.add(new JSONObject(new LinkedHashMap<>(option)));
					}
				}
				item.put("optionList", options);
				questions.add(item);
			}
		}
		answer.put("questionList", questions);
		return ok(answer);
	}

	/**
	 * survey!submitSurveyForm: relationId, surveyId, jsonStr ([{questionId, questionCode}]). A
	 * question scores when its chosen codes are exactly its right ones; reaching the pass score
	 * marks the survey finished for the worker. Answers the result text the app shows.
	 */
	private JSONObject submitSurvey(Map<String, String> p) {
		Map<String, String> survey = rowWhere("surveys", "id", p.get("surveyId"));
		if (survey == null) {
			return fail("试卷不存在");
		}
		Map<String, Set<String>> chosen = new LinkedHashMap<>();
		for (Object item : JSON.parseArray(p.getOrDefault("jsonStr", "[]"))) {
			JSONObject ans = (JSONObject) item;
			chosen.put(ans.getString("questionId"), codes(ans.getString("questionCode")));
		}
		int score = 0;
		for (Map<String, String> question : rows("questions")) {
			if (question.get("surveyId").equals(survey.get("id"))
					&& codes(question.get("rightCode")).equals(chosen.get(question.get("id")))) {
				score += Integer.parseInt(question.get("score"));
			}
		}
		boolean passed = score >= Double.parseDouble(survey.get("passScore"));
		if (passed && rowWhere("surveyPasses", "key", p.get("relationId") + "/" + survey.get("id")) == null) {
			rows("surveyPasses").add(new LinkedHashMap<>(Map.of("key", p.get("relationId") + "/" + survey.get("id"))));
		}
		return ok("您的得分：" + score + "分，" + (passed ? "恭喜通过考试！" : "未通过考试，及格分为" + survey.get("passScore") + "分"));
	}

	/** smsverify!getVerifyCodeSMS: mobileNo, smsType. Keeps a new code under a key; with no SMS gateway here, prints the text it would send. */
	private JSONObject verifyCodeSms(Map<String, String> p) {
		String mobileNo = p.getOrDefault("mobileNo", "").trim();
		if (!mobileNo.matches("1\\d{10}")) {
			return fail("请输入正确手机号");
		}
		String code = String.format("%06d", new SecureRandom().nextInt(1000000));
		Map<String, String> sms = new LinkedHashMap<>();
		sms.put("uidKey", newId("sms"));
		sms.put("mobileNo", mobileNo);
		sms.put("smsType", p.getOrDefault("smsType", ""));
		sms.put("verifyCode", code);
		rows("smsCodes").add(sms);
		System.out.println("SMS to " + mobileNo + ": 您的验证码是" + code);
		return ok(Map.of("uidKey", sms.get("uidKey")));
	}

	/**
	 * workerinfo!registeredLower: userId (who invites), reallyName, identityCard, mobileNo,
	 * workTypeCode, nativePlaceCode, sex, workProvince, workCity, workCounty, key and verifyCode
	 * (from getVerifyCodeSMS, for this mobileNo), imgBase64Json (head and ID card pictures as
	 * Base64, certificates as uploaded ids). Stores the invited worker and its pictures.
	 */
	private JSONObject registeredLower(Map<String, String> p) {
		Map<String, String> sms = verified(p);
		if (sms == null || !sms.get("mobileNo").equals(p.get("mobileNo"))) {
			return fail("验证码错误");
		}
		if (taken(p.get("mobileNo"))) {
			return fail("该手机号已注册");
		}
		Map<String, String> inviter = workerOfUser(p.get("userId"));
		Map<String, String> worker = newWorker();
		for (String key : new String[] { "reallyName", "identityCard", "mobileNo", "workTypeCode", "nativePlaceCode", "sex", "workProvince", "workCity", "workCounty" }) {
			worker.put(key, p.getOrDefault(key, ""));
		}
		worker.put("invitedBy", inviter == null ? "" : inviter.get("id"));
		addWorkerPictures(worker, p.getOrDefault("imgBase64Json", "[]"));
		return ok("注册成功");
	}

	/** Stores a new worker: a new id and the seed's "newWorker" row (no team, isLeader "0", a day salary). */
	private Map<String, String> newWorker() {
		Map<String, String> worker = new LinkedHashMap<>();
		worker.put("id", newId("w"));
		worker.putAll(rows("newWorker").get(0));
		rows("workers").add(worker);
		return worker;
	}

	private static List<String> column(List<Map<String, String>> rows, String field) {
		List<String> values = new ArrayList<>();
		for (Map<String, String> row : rows) {
			values.add(row.get(field));
		}
		return values;
	}

	/** "A,C" as a set of codes. */
	private static Set<String> codes(String list) {
		Set<String> codes = new TreeSet<>(List.of(list == null ? new String[0] : list.split(",")));
		codes.remove("");
		return codes;
	}

	// ---------------------------------------------------------------- work plans, enrolment, my class

	/**
	 * "projectDetails" are a project's parts (projectId, totalAmount, workStartDate, workEndDate;
	 * modifyPay once a changed total is saved). "workPlans" hold one row per worker of a plan:
	 * the plan's leader (the worker who made it), the part, the worker, their pay share and dates,
	 * and projectEnrollId once the leader enrols with it. "projectEnrolls" are the enrolments.
	 */
	private void registerPlanActions() {
		on("projectinfoenroll!addWorkPlan", this::addWorkPlan);
		on("projectinfoenroll!loadWorkPlan", this::loadWorkPlan);
		on("projectinfoenroll!addProjectEnroll", this::addProjectEnroll);
		on("workerinfo!getRelatedWorker", this::getRelatedWorker);
	}

	/**
	 * projectinfoenroll!addWorkPlan: userId, projectDetailsId, jsonStr ([{workerId,
	 * amountWorkerReward, workStartDate, workEndDate}]), useTeam (the team's id, or empty),
	 * modifyPay (a changed total, optional). The shares must add up to the part's total (or
	 * modifyPay), the dates lie within the part's, a team's plan only take its members; the plan
	 * replaces the user's earlier one for the part.
	 */
	private JSONObject addWorkPlan(Map<String, String> p) {
		Map<String, String> leader = workerOfUser(p.get("userId"));
		Map<String, String> details = rowWhere("projectDetails", "id", p.get("projectDetailsId"));
		if (leader == null || details == null) {
			return fail("任务不存在");
		}
		JSONArray plan;
		try {
			plan = JSON.parseArray(p.getOrDefault("jsonStr", ""));
		} catch (RuntimeException e) {
			return fail("施工计划格式错误");
		}
		if (plan == null || plan.isEmpty()) {
			return fail("施工计划不能为空");
		}
		String teamId = p.getOrDefault("useTeam", "");
		String modifyPay = p.getOrDefault("modifyPay", "");
		double sum = 0;
		List<Map<String, String>> shares = new ArrayList<>();
		for (int i = 0; i < plan.size(); i++) {
			JSONObject share = plan.getJSONObject(i);
			Map<String, String> worker = rowWhere("workers", "id", share.getString("workerId"));
			Double amount = share.getDouble("amountWorkerReward");
			String start = share.getString("workStartDate");
			String end = share.getString("workEndDate");
			if (worker == null || !teamId.isEmpty() && !teamId.equals(worker.get("teamId"))) {
				return fail("工匠不在本团队中");
			}
			if (amount == null || amount <= 0) {
				return fail("酬劳金额不能是0");
			}
			if (start == null || end == null || start.compareTo(end) > 0
					|| start.compareTo(details.get("workStartDate")) < 0 || end.compareTo(details.get("workEndDate")) > 0) {
				return fail("工期须在任务的工期之内");
			}
			sum += amount;
			Map<String, String> row = new LinkedHashMap<>();
			row.put("projectDetailsId", details.get("id"));
			row.put("leaderId", leader.get("id"));
			row.put("workerId", worker.get("id"));
			row.put("amountWorkerReward", String.valueOf(amount));
			row.put("workStartDate", start);
			row.put("workEndDate", end);
			shares.add(row);
		}
		if (Math.abs(sum - Double.parseDouble(modifyPay.isEmpty() ? details.get("totalAmount") : modifyPay)) > 0.001) {
			return fail("酬劳分配有误");
		}
		rows("workPlans").removeIf(row -> row.get("leaderId").equals(leader.get("id")) && row.get("projectDetailsId").equals(details.get("id")));
		rows("workPlans").addAll(shares);
		if (!modifyPay.isEmpty()) {
			details.put("modifyPay", modifyPay);
		}
		return ok("施工计划保存成功");
	}

	/** The plan rows of a part made by one leader. */
	private List<Map<String, String>> planOf(String projectDetailsId, String leaderId) {
		List<Map<String, String>> shares = new ArrayList<>();
		for (Map<String, String> row : rows("workPlans")) {
			if (row.get("projectDetailsId").equals(projectDetailsId) && row.get("leaderId").equals(leaderId)) {
				shares.add(row);
			}
		}
		return shares;
	}

	/**
	 * projectinfoenroll!loadWorkPlan: userId, projectDetailsId, workerId (the plan's leader; the
	 * user's worker when absent). The plan's workers with their shares and dates; no data when
	 * there is no plan.
	 */
	private JSONObject loadWorkPlan(Map<String, String> p) {
		Map<String, String> leader = rowWhere("workers", "id", p.get("workerId"));
		if (leader == null) {
			leader = workerOfUser(p.get("userId"));
		}
		if (leader == null) {
			return fail("用户不存在");
		}
		JSONArray workers = new JSONArray();
		for (Map<String, String> share : planOf(p.get("projectDetailsId"), leader.get("id"))) {
			JSONObject worker = new JSONObject(true);
			worker.putAll(rowWhere("workers", "id", share.get("workerId")));
			worker.putAll(share);
			workers.add(worker);
		}
		return ok(workers.isEmpty() ? null : workers);
	}

	/**
	 * projectinfoenroll!addProjectEnroll: userId, projectDetailsId, useTeam (the team's id, or
	 * empty). Enrols the worker, or the team with its leader's plan, in the part once (enrollState
	 * "1"); the plan rows take the enrolment's id. A team needs a plan first. The worker's
	 * invitation to the part is accepted: it moves on as an enrolment.
	 */
	private JSONObject addProjectEnroll(Map<String, String> p) {
		Map<String, String> worker = workerOfUser(p.get("userId"));
		Map<String, String> details = rowWhere("projectDetails", "id", p.get("projectDetailsId"));
		if (worker == null || details == null) {
			return fail("任务不存在");
		}
		Map<String, String> invitation = invitation(worker, details.get("id"));
		if (invitation != null) {
			invitation.put("enrollState", "1");
			return ok("已接受邀请");
		}
		String teamId = p.getOrDefault("useTeam", "");
		Map<String, String> team = rowWhere("teams", "id", teamId);
		String leaderId = team == null ? worker.get("id") : team.get("leaderId");
		for (Map<String, String> enroll : rowsWhere("projectEnrolls", "projectDetailsId", details.get("id"))) {
			if (enroll.get("workerId").equals(worker.get("id")) || team != null && teamId.equals(enroll.get("teamId"))) {
				return fail("已经报过名了");
			}
		}
		List<Map<String, String>> plan = planOf(details.get("id"), leaderId);
		if (team != null && plan.isEmpty()) {
			return fail("请先制定施工计划");
		}
		Map<String, String> enroll = new LinkedHashMap<>();
		enroll.put("id", newId("enroll"));
		enroll.put("projectDetailsId", details.get("id"));
		enroll.put("projectId", details.get("projectId"));
		enroll.put("workerId", worker.get("id"));
		enroll.put("teamId", team == null ? "" : teamId);
		enroll.put("workPlanLeaderId", plan.isEmpty() ? "" : leaderId);
		enroll.put("enrollState", "1");
		enroll.put("promptState", "0");
		enroll.put("createTime", now());
		rows("projectEnrolls").add(enroll);
		for (Map<String, String> share : plan) {
			share.put("projectEnrollId", enroll.get("id"));
		}
		return ok("报名成功");
	}

	/** The worker's invitation to a part: its enrolment there in "0", set by the employer. A live row, or null. */
	private Map<String, String> invitation(Map<String, String> worker, String projectDetailsId) {
		for (Map<String, String> enroll : rows("projectEnrolls")) {
			if (enroll.get("workerId").equals(worker.get("id")) && enroll.get("projectDetailsId").equals(projectDetailsId)
					&& "0".equals(enroll.get("enrollState"))) {
				return enroll;
			}
		}
		return null;
	}

	/**
	 * workerinfo!getRelatedWorker: workerId, start, limit. The workers related to this one: its
	 * team's members and those with work times on the same projects.
	 */
	private JSONObject getRelatedWorker(Map<String, String> p) {
		Map<String, String> worker = rowWhere("workers", "id", p.get("workerId"));
		if (worker == null) {
			return fail("用户不存在");
		}
		Set<String> projects = new HashSet<>(column(rowsWhere("workTimes", "workerId", worker.get("id")), "projectId"));
		Set<String> coWorkers = new HashSet<>();
		for (Map<String, String> workTime : rows("workTimes")) {
			if (projects.contains(workTime.get("projectId"))) {
				coWorkers.add(workTime.get("workerId"));
			}
		}
		List<Map<String, String>> related = new ArrayList<>();
		for (Map<String, String> other : rows("workers")) {
			boolean teamMate = !worker.getOrDefault("teamId", "").isEmpty() && worker.get("teamId").equals(other.get("teamId"));
			if (other != worker && (teamMate || coWorkers.contains(other.get("id")))) {
				related.add(new LinkedHashMap<>(other));
			}
		}
		return ok(page(related, p));
	}

	// ---------------------------------------------------------------- the start and the main screen's tabs

	/**
	 * Sign-in records: "loginLogs" (each sign-in), "jpushInfos" (the push id of a signed-in user,
	 * removed when the user logs out), "userLocations" (the last position a user reported). New
	 * tasks are the released projects (isRelease "1") that the worker has not worked on, enrolled
	 * in or ignored ("projectIgnores"). "informations" are the users' messages (isRead "0"/"1";
	 * extParam a JSON text, also answered parsed as param), "pushMessages" the new-task screen's
	 * greetings, "courseEnrolls" who enrolled in which course.
	 */
	private void registerStartActions() {
		on("logon!saveLoginLog", this::saveLoginLog);
		on("logon!logout", this::logout);
		on("jpushinfo!saveOrUpdate", this::saveJpushInfo);
		on("location!setUserLocation", this::setUserLocation);
		on("workerinfo!getBeingRegistered", p -> ok(Map.of("beingRegistered", beingRegistered.get())));
		on("projectinfo!getLatestProject", this::latestProjects);
		on("workerinfo!getLatestProject", this::latestProjects);
		on("course!getLatestCourse", this::latestCourses);
		on("informationpush!pagedQueryTop", this::pagedInformations);
		on("informationpush!getNoReadCount", p -> ok(String.valueOf(unread(p.get("userId")).size())));
		on("pushmessage!getPushMessage", p -> ok(rows("pushMessages")));
	}

	/** logon!saveLoginLog: userId, userType. */
	private JSONObject saveLoginLog(Map<String, String> p) {
		if (rowWhere("users", "id", p.get("userId")) == null) {
			return fail("用户不存在");
		}
		Map<String, String> log = new LinkedHashMap<>();
		log.put("userId", p.get("userId"));
		log.put("userType", p.getOrDefault("userType", ""));
		log.put("loginTime", now());
		rows("loginLogs").add(log);
		return ok(null);
	}

	/** logon!logout: userId, userType. The user's push id goes, so no push reaches a signed-out phone. */
	private JSONObject logout(Map<String, String> p) {
		rows("jpushInfos").removeIf(info -> info.get("userId").equals(p.get("userId")));
		return ok(null);
	}

	/** jpushinfo!saveOrUpdate: registrationId, userId, relationId, mobileSys, userType. One row per user. */
	private JSONObject saveJpushInfo(Map<String, String> p) {
		return replaceUserRow("jpushInfos", p, "registrationId", "userId", "relationId", "mobileSys", "userType");
	}

	/** location!setUserLocation: userId, longitude, latitude. */
	private JSONObject setUserLocation(Map<String, String> p) {
		return replaceUserRow("userLocations", p, "userId", "longitude", "latitude");
	}

	/** Stores these fields of the request as the user's one row of the table, replacing the last. */
	private JSONObject replaceUserRow(String table, Map<String, String> p, String... fields) {
		if (rowWhere("users", "id", p.get("userId")) == null) {
			return fail("用户不存在");
		}
		rows(table).removeIf(row -> row.get("userId").equals(p.get("userId")));
		Map<String, String> row = new LinkedHashMap<>();
		for (String field : fields) {
			row.put(field, p.getOrDefault(field, ""));
		}
		rows(table).add(row);
		return ok(null);
	}

	/**
	 * projectinfo!getLatestProject (signed in) and workerinfo!getLatestProject: userId, start,
	 * limit. The new tasks, newest first; no data when the page is empty.
	 */
	private JSONObject latestProjects(Map<String, String> p) {
		Map<String, String> worker = workerOfUser(p.get("userId"));
		Set<String> taken = new HashSet<>();
		if (worker != null) {
			taken.addAll(column(rowsWhere("workTimes", "workerId", worker.get("id")), "projectId"));
			taken.addAll(column(rowsWhere("projectEnrolls", "workerId", worker.get("id")), "projectId"));
			taken.addAll(column(rowsWhere("projectIgnores", "workerId", worker.get("id")), "projectId"));
		}
		List<JSONObject> found = new ArrayList<>();
		for (Map<String, String> project : rowsWhere("projects", "isRelease", "1")) {
			if (!taken.contains(project.get("id"))) {
				JSONObject row = new JSONObject(true);
				row.putAll(project);
				row.put("projectId", project.get("id"));
				found.add(row);
			}
		}
		found.sort((a, b) -> b.getString("createDate").compareTo(a.getString("createDate")));
		return okPage(found, p);
	}

	/** course!getLatestCourse: relationId (the worker), start, limit. The courses, with isEnroll for the worker. */
	private JSONObject latestCourses(Map<String, String> p) {
		Set<String> enrolled = new HashSet<>(column(rowsWhere("courseEnrolls", "workerId", p.get("relationId")), "courseId"));
		List<JSONObject> courses = new ArrayList<>();
		for (Map<String, String> course : rows("courses")) {
			JSONObject row = new JSONObject(true);
			row.putAll(course);
			row.put("isEnroll", enrolled.contains(course.get("id")) ? "1" : "0");
			courses.add(row);
		}
		return okPage(courses, p);
	}

	/** informationpush!pagedQueryTop: userId, start, limit. The user's messages, newest first. */
	private JSONObject pagedInformations(Map<String, String> p) {
		List<JSONObject> messages = new ArrayList<>();
		for (Map<String, String> information : rowsWhere("informations", "userId", p.get("userId"))) {
			JSONObject row = new JSONObject(true);
			row.putAll(information);
			row.put("param", JSON.parseObject(information.getOrDefault("extParam", "")));
			messages.add(row);
		}
		messages.sort((a, b) -> b.getString("createDate").compareTo(a.getString("createDate")));
		return okPage(messages, p);
	}

	/** The user's unread messages. */
	private List<Map<String, String>> unread(String userId) {
		List<Map<String, String>> unread = rowsWhere("informations", "userId", userId);
		unread.removeIf(information -> !"0".equals(information.get("isRead")));
		return unread;
	}

	/** One page of rows, as the tabs' lists read it: no data when the page is empty. */
	private static JSONObject okPage(List<?> all, Map<String, String> p) {
		List<?> page = page(all, p);
		return ok(page.isEmpty() ? null : page);
	}

	// ---------------------------------------------------------------- account: register, passwords, phone number

	/**
	 * A code from smsverify!getVerifyCodeSMS is checked by its key and the number it went to;
	 * checkVerifyCode marks it checked, which resetting a password needs.
	 */
	private void registerAccountActions() {
		on("smsverify!checkVerifyCode", this::checkVerifyCode);
		on("sysuser!registeredUser", this::registeredUser);
		on("sysuser!resetPassword", this::resetPassword);
		on("sysuser!checkPassword", this::checkPassword);
		on("sysuser!resetUserName", this::resetUserName);
	}

	/** The code row of the request's key when its verifyCode is the one sent, or null. */
	private Map<String, String> verified(Map<String, String> p) {
		Map<String, String> sms = rowWhere("smsCodes", "uidKey", p.get("key"));
		return sms != null && sms.get("verifyCode").equals(p.get("verifyCode")) ? sms : null;
	}

	/** Whether a user or worker already has this phone number. */
	private boolean taken(String mobileNo) {
		return rowWhere("users", "userName", mobileNo) != null || rowWhere("workers", "mobileNo", mobileNo) != null;
	}

	/** smsverify!checkVerifyCode: key, verifyCode. */
	private JSONObject checkVerifyCode(Map<String, String> p) {
		Map<String, String> sms = verified(p);
		if (sms == null) {
			return fail("验证码错误");
		}
		sms.put("checked", "1");
		return ok("验证成功");
	}

	/**
	 * sysuser!registeredUser: key and verifyCode (the number the code went to is the user name),
	 * password, userType. Stores the user and a new worker, the user signed in.
	 */
	private JSONObject registeredUser(Map<String, String> p) {
		Map<String, String> sms = verified(p);
		if (sms == null) {
			return fail("验证码错误");
		}
		String mobileNo = sms.get("mobileNo");
		if (taken(mobileNo)) {
			return fail("该手机号已注册");
		}
		Map<String, String> worker = newWorker();
		worker.put("mobileNo", mobileNo);
		Map<String, String> user = new LinkedHashMap<>();
		user.put("id", newId("u"));
		user.put("relationId", worker.get("id"));
		user.put("userName", mobileNo);
		user.put("password", p.getOrDefault("password", ""));
		user.put("userType", p.getOrDefault("userType", "1"));
		rows("users").add(user);
		return ok(new LinkedHashMap<>(user));
	}

	/** sysuser!resetPassword: key (of a checked code), password. The password of the user the code went to. */
	private JSONObject resetPassword(Map<String, String> p) {
		Map<String, String> sms = rowWhere("smsCodes", "uidKey", p.get("key"));
		if (sms == null || !"1".equals(sms.get("checked"))) {
			return fail("请先验证手机号");
		}
		Map<String, String> user = rowWhere("users", "userName", sms.get("mobileNo"));
		if (user == null) {
			return fail("该手机号未注册");
		}
		user.put("password", p.getOrDefault("password", ""));
		return ok("密码设置成功");
	}

	/** sysuser!checkPassword: userId, oldPassword. */
	private JSONObject checkPassword(Map<String, String> p) {
		Map<String, String> user = rowWhere("users", "id", p.get("userId"));
		return user != null && user.get("password").equals(p.get("oldPassword")) ? ok("密码正确") : fail("密码错误");
	}

	/** sysuser!resetUserName: userId, key, verifyCode. The user's name and worker's number become the number the code went to. */
	private JSONObject resetUserName(Map<String, String> p) {
		Map<String, String> sms = verified(p);
		if (sms == null) {
			return fail("验证码错误");
		}
		Map<String, String> user = rowWhere("users", "id", p.get("userId"));
		if (user == null) {
			return fail("用户不存在");
		}
		if (taken(sms.get("mobileNo"))) {
			return fail("该手机号已注册");
		}
		user.put("userName", sms.get("mobileNo"));
		Map<String, String> worker = workerOfUser(user.get("id"));
		if (worker != null) {
			worker.put("mobileNo", sms.get("mobileNo"));
		}
		return ok("手机号修改成功，请用新手机号重新登录");
	}

	// ---------------------------------------------------------------- my center, account and training

	/**
	 * A worker's pictures ("workerAttas") renamed and removed, withdrawals (a "balances" row
	 * DRAW_..., validFlag "0" until accepted, the worker's balanceNow lowered), and the courses'
	 * clicks ("courseClicks") and enrolments ("courseEnrolls"), each raising its partakeNum.
	 */
	private void registerCenterActions() {
		on("workerinfo!updateAttaName", this::updateAttaName);
		on("workerinfo!removeAttaByIds", this::removeWorkerAttas);
		on("userbalance!balanceApplication", this::balanceApplication);
		on("course!addCourseClick", p -> addCourseRow("courseClicks", p));
		on("course!addCourseEnroll", this::addCourseEnroll);
	}

	/** workerinfo!updateAttaName: userId, attaId, attaName. Renames a picture of the user's worker. */
	private JSONObject updateAttaName(Map<String, String> p) {
		Map<String, String> worker = workerOfUser(p.get("userId"));
		Map<String, String> atta = rowWhere("workerAttas", "id", p.get("attaId"));
		if (worker == null || atta == null || !worker.get("id").equals(atta.get("workerId"))) {
			return fail("图片不存在");
		}
		String attaName = p.getOrDefault("attaName", "").trim();
		if (attaName.isEmpty()) {
			return fail("证书名称不能为空");
		}
		atta.put("attName", attaName);
		return ok("修改成功");
	}

	/** workerinfo!removeAttaByIds: userId, attaIds (comma separated). Removes pictures of the user's worker. */
	private JSONObject removeWorkerAttas(Map<String, String> p) {
		Map<String, String> worker = workerOfUser(p.get("userId"));
		List<String> ids = List.of(p.getOrDefault("attaIds", "").split(","));
		return worker != null && rows("workerAttas").removeIf(atta -> ids.contains(atta.get("id")) && worker.get("id").equals(atta.get("workerId")))
				? ok("删除成功") : fail("图片不存在");
	}

	/** userbalance!balanceApplication: userId, drawAmount. Checked against the balance, recorded, the balance lowered. */
	private JSONObject balanceApplication(Map<String, String> p) {
		Map<String, String> worker = workerOfUser(p.get("userId"));
		if (worker == null) {
			return fail("用户不存在");
		}
		BigDecimal amount;
		try {
			amount = new BigDecimal(p.getOrDefault("drawAmount", "").trim());
		} catch (NumberFormatException e) {
			return fail("请输入提现金额");
		}
		BigDecimal balance = new BigDecimal(worker.getOrDefault("balanceNow", "0"));
		if (amount.signum() <= 0) {
			return fail("提现金额必须大于0");
		}
		if (amount.compareTo(balance) > 0) {
			return fail("提现金额不能大于账户余额");
		}
		worker.put("balanceNow", balance.subtract(amount).toPlainString());
		Map<String, String> row = new LinkedHashMap<>();
		row.put("id", newId("b"));
		row.put("userId", p.get("userId"));
		row.put("balanceNo", "DRAW_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
		row.put("balanceUse", amount.negate().toPlainString());
		row.put("balanceBefore", balance.toPlainString());
		row.put("balanceNow", worker.get("balanceNow"));
		row.put("createDate", now());
		row.put("validFlag", "0");
		rows("balances").add(row);
		return ok("提现申请已提交，请等待审核");
	}

	/** course!addCourseEnroll: relationId (the worker), courseId. Enrols the worker once. */
	private JSONObject addCourseEnroll(Map<String, String> p) {
		for (Map<String, String> enroll : rowsWhere("courseEnrolls", "workerId", p.get("relationId"))) {
			if (enroll.get("courseId").equals(p.get("courseId"))) {
				return fail("您已报名该培训，请勿重复报名");
			}
		}
		return addCourseRow("courseEnrolls", p);
	}

	/** Stores the worker's row (workerId, courseId, createDate) of a course and counts it in the course's partakeNum. */
	private JSONObject addCourseRow(String table, Map<String, String> p) {
		Map<String, String> course = rowWhere("courses", "id", p.get("courseId"));
		if (course == null) {
			return fail("课程不存在");
		}
		Map<String, String> row = new LinkedHashMap<>();
		row.put("workerId", p.get("relationId"));
		row.put("courseId", course.get("id"));
		row.put("createDate", now());
		rows(table).add(row);
		course.put("partakeNum", String.valueOf(Integer.parseInt(course.getOrDefault("partakeNum", "0")) + 1));
		return ok(null);
	}

	// ---------------------------------------------------------------- task details, enrolments, messages

	/** The text of each enrolment state (enrollState) the task screens and the my-tasks list show. */
	private static final Map<String, String> ENROLL_STATES = Map.of("0", "待接受邀请", "1", "已报名", "3", "拒绝邀请",
			"4", "已付款，待开工", "5", "施工中", "6", "已完工，待审核", "8", "审核通过，任务完成", "9", "取消任务");

	/**
	 * A task and the worker's part in it. An enrolment ("projectEnrolls") is in enrollState "0"
	 * the employer's invitation (invitationTeam set for a team's; accepted, it moves on to "1",
	 * refused to "3"), "1" enrolled (its pay may change, modifyPay, or it may be cancelled), "4"
	 * paid and waiting to start, "5" working, "6" finished and waiting for review, "8" done, "9"
	 * cancelled. Its promptState is "1" while a request waits for the other side (in "4" the
	 * employer's to start early, in "5" the worker's to finish early), "3" when that was refused,
	 * else "0". The employer's side (paying, asking to start, reviewing, inviting) is not part of
	 * this app: the seed sets those states. "projectIgnores" are the tasks a worker ignored ("1")
	 * or removed from its tasks ("3").
	 */
	private void registerTaskActions() {
		on("projectinfo!loadNewProjectDetails", this::projectAllInfo);
		on("projectinfo!workerLoadProjectAllInfo", this::projectAllInfo);
		on("projectinfo!loadProjectAllInfo", this::projectAllInfo);
		on("projectinfo!getMyProjectDetails", p -> ok(parts(p.get("projectId"), p.get("userId"))));
		on("projectinfo!ignoreProjectInfo", this::ignoreProject);
		on("projectinfoenroll!addProjectEnrollBatch", this::addProjectEnrollBatch);
		on("projectinfoenroll!cancelEnroll", p -> moveEnroll(p, "1", null, "9", "0", "任务已取消"));
		on("projectinfoenroll!enrollMTWorkStart", p -> moveEnroll(p, "4", null, "5", "0", "已开工"));
		on("projectinfoenroll!enrollWorkFinish", p -> moveEnroll(p, "5", "0", "5", "1", "已申请提前完工，等待雇主确认"));
		on("projectenrollprompt!agreeOrCancel", p -> "2".equals(p.get("promptState"))
				? moveEnroll(p, "4", "1", "5", "0", "已同意提前开工")
				: moveEnroll(p, "4", "1", "4", "3", "已拒绝提前开工"));
		on("projectinfoenroll!modifyPay", this::modifyPay);
		on("informationpush!readInformation", this::readInformation);
		on("informationpush!readAll", p -> {
			rows("informations").stream().filter(row -> row.get("userId").equals(p.get("userId"))).forEach(row -> row.put("isRead", "1"));
			return ok("设置成功");
		});
		on("informationpush!deleteData", p -> rows("informations")
				.removeIf(row -> row.get("id").equals(p.get("id")) && row.get("userId").equals(p.get("userId"))) ? true : fail("消息不存在"));
	}

	/**
	 * projectinfo!loadNewProjectDetails, workerLoadProjectAllInfo (signed in) and loadProjectAllInfo:
	 * userId, projectId. The task with its parts as the user sees them (detailsSet) and the
	 * employer's pictures ("projectAttas", attaSet: savedPath, served here among the pages).
	 */
	private JSONObject projectAllInfo(Map<String, String> p) {
		Map<String, String> project = rowWhere("projects", "id", p.get("projectId"));
		if (project == null) {
			return fail("任务不存在");
		}
		JSONObject info = new JSONObject(true);
		info.putAll(project);
		info.put("projectId", project.get("id"));
		info.put("detailsSet", parts(project.get("id"), p.get("userId")));
		List<Map<String, String>> pictures = rowsWhere("projectAttas", "projectId", project.get("id"));
		pictures.forEach(picture -> picture.put("savedHost", "127.0.0.1:" + port()));
		info.put("attaSet", pictures);
		return ok(info);
	}

	/** The enrolments the worker is in: its own, and those whose plan names it. Live rows. */
	private List<Map<String, String>> enrollsOf(Map<String, String> worker) {
		Set<String> shared = new HashSet<>(column(rowsWhere("workPlans", "workerId", worker.get("id")), "projectEnrollId"));
		List<Map<String, String>> found = new ArrayList<>();
		for (Map<String, String> enroll : rows("projectEnrolls")) {
			if (enroll.get("workerId").equals(worker.get("id")) || shared.contains(enroll.get("id"))) {
				found.add(enroll);
			}
		}
		return found;
	}

	/**
	 * projectinfo!getMyProjectDetails (userId, projectId) and a task's detailsSet: the task's
	 * parts, each with the task's projectState, its enrolment count and the user's enrolment:
	 * isEmploy "1" enrolled, "3" cancelled, "0" invited (pending or refused), "2" the user's plan
	 * but no enrolment, "-1" none; the enrolment's leader (workerId), team (useTeam), state,
	 * prompt, changed pay, isDelay and invitationTeam, and whether the user wrote today's log
	 * (isLog4Today). Empty texts where there is none, as the screen reads each of them as set.
	 */
	private List<JSONObject> parts(String projectId, String userId) {
		Map<String, String> project = rowWhere("projects", "id", projectId);
		Map<String, String> worker = workerOfUser(userId);
		List<Map<String, String>> enrolls = worker == null ? List.of() : enrollsOf(worker);
		List<JSONObject> parts = new ArrayList<>();
		for (Map<String, String> details : rowsWhere("projectDetails", "projectId", projectId)) {
			Map<String, String> enroll = null;
			for (Map<String, String> mine : enrolls) {
				enroll = details.get("id").equals(mine.get("projectDetailsId")) ? mine : enroll;
			}
			boolean planned = worker != null && !planOf(details.get("id"), worker.get("id")).isEmpty();
			boolean logged = false;
			for (Map<String, String> log : rowsWhere("projectLogs", "projectDetailsId", details.get("id"))) {
				logged |= log.get("userId").equals(userId) && log.get("logTime").startsWith(now().substring(0, 10));
			}
			JSONObject part = new JSONObject(true);
			part.putAll(details);
			part.put("projectDetailsId", details.get("id"));
			part.put("projectState", project.get("projectState"));
			part.put("enrollNum", String.valueOf(rowsWhere("projectEnrolls", "projectDetailsId", details.get("id")).size()));
			String state = enroll == null ? "" : enroll.get("enrollState");
			part.put("isEmploy", enroll != null ? "9".equals(state) ? "3" : List.of("0", "3").contains(state) ? "0" : "1" : planned ? "2" : "-1");
			part.put("enrollState", state);
			part.put("enrollStateName", ENROLL_STATES.getOrDefault(state, ""));
			part.put("enrollStateText2", ENROLL_STATES.getOrDefault(state, ""));
			part.put("projectEnrollId", enroll == null ? "" : enroll.get("id"));
			part.put("promptState", enroll == null ? "" : enroll.get("promptState"));
			part.put("workerId", enroll != null ? enroll.get("workerId") : planned ? worker.get("id") : "");
			part.put("useTeam", enroll != null ? enroll.get("teamId") : planned && "1".equals(worker.get("isLeader")) ? worker.get("teamId") : "");
			part.put("isFinishWorkPlan", planned ? "1" : "0");
			part.put("isLog4Today", logged ? "1" : "0");
			part.put("isDelay", enroll == null ? "0" : enroll.getOrDefault("isDelay", "0"));
			part.put("invitationTeam", enroll == null ? "" : enroll.getOrDefault("invitationTeam", ""));
			if (enroll != null && enroll.containsKey("modifyPay")) {
				part.put("modifyPay", enroll.get("modifyPay"));
				part.put("modifyPayTime", enroll.get("modifyPayTime"));
			}
			parts.add(part);
		}
		return parts;
	}

	/**
	 * projectinfo!ignoreProjectInfo: userId, ignoreType ("1" ignore a new task, "3" remove one from
	 * the worker's tasks: projectId; the task leaves the worker's new tasks, and its tasks), or "2"
	 * refuse the worker's invitation to a part (projectDetailsId): it ends, enrollState "3".
	 */
	private JSONObject ignoreProject(Map<String, String> p) {
		Map<String, String> worker = workerOfUser(p.get("userId"));
		if ("2".equals(p.get("ignoreType"))) {
			Map<String, String> invitation = worker == null ? null : invitation(worker, p.get("projectDetailsId"));
			if (invitation == null) {
				return fail("邀请不存在");
			}
			invitation.put("enrollState", "3");
			return ok("已拒绝邀请");
		}
		if (worker == null || rowWhere("projects", "id", p.get("projectId")) == null) {
			return fail("任务不存在");
		}
		Map<String, String> ignore = new LinkedHashMap<>();
		ignore.put("workerId", worker.get("id"));
		ignore.put("projectId", p.get("projectId"));
		ignore.put("ignoreType", p.get("ignoreType"));
		rows("projectIgnores").add(ignore);
		return ok("1".equals(p.get("ignoreType")) ? "已忽略" : "已移除");
	}

	/** projectinfoenroll!addProjectEnrollBatch: userId, projectId, useTeam. Enrols as addProjectEnroll in each part of the task not yet enrolled in. */
	private JSONObject addProjectEnrollBatch(Map<String, String> p) {
		JSONObject answer = fail("任务不存在");
		for (Map<String, String> details : rowsWhere("projectDetails", "projectId", p.get("projectId"))) {
			Map<String, String> one = new LinkedHashMap<>(p);
			one.put("projectDetailsId", details.get("id"));
			JSONObject enrolled = addProjectEnroll(one);
			answer = enrolled.getBooleanValue("success") || !answer.getBooleanValue("success") ? enrolled : answer;
		}
		return answer;
	}

	/**
	 * The user's enrolment projectEnrollId, moved from state from (with promptState fromPrompt,
	 * when given) to state to with promptState prompt; else refused.
	 */
	private JSONObject moveEnroll(Map<String, String> p, String from, String fromPrompt, String to, String prompt, String done) {
		Map<String, String> worker = workerOfUser(p.get("userId"));
		Map<String, String> enroll = rowWhere("projectEnrolls", "id", p.get("projectEnrollId"));
		if (worker == null || enroll == null || !enroll.get("workerId").equals(worker.get("id"))) {
			return fail("报名不存在");
		}
		if (!from.equals(enroll.get("enrollState")) || fromPrompt != null && !fromPrompt.equals(enroll.get("promptState"))) {
			return fail("任务状态已变化，请刷新后重试");
		}
		enroll.put("enrollState", to);
		enroll.put("promptState", prompt);
		return ok(done);
	}

	/** projectinfoenroll!modifyPay: userId, projectEnrollId, modifyPay. An enrolled worker's changed pay for the part, above 0. */
	private JSONObject modifyPay(Map<String, String> p) {
		String pay = p.getOrDefault("modifyPay", "");
		if (!pay.matches("\\d+") || Integer.parseInt(pay) <= 0) {
			return fail("金额请大于0");
		}
		JSONObject answer = moveEnroll(p, "1", null, "1", "0", "金额修改成功");
		if (answer.getBooleanValue("success")) {
			Map<String, String> enroll = rowWhere("projectEnrolls", "id", p.get("projectEnrollId"));
			enroll.put("modifyPay", pay);
			enroll.put("modifyPayTime", now());
		}
		return answer;
	}

	/** informationpush!readInformation: userId, id. Marks the user's message read. */
	private JSONObject readInformation(Map<String, String> p) {
		Map<String, String> information = rowWhere("informations", "id", p.get("id"));
		if (information == null || !information.get("userId").equals(p.get("userId"))) {
			return fail("消息不存在");
		}
		information.put("isRead", "1");
		return ok("设置成功");
	}

	// ---------------------------------------------------------------- helpers for endpoints

	/** Registers (or replaces) the endpoint for "module!action". */
	private void on(String key, Action action) {
		actions.put(key, action);
	}

	/** {"success":true,"data":data} */
	public static JSONObject ok(Object data) {
		JSONObject answer = new JSONObject(true);
		answer.put("success", true);
		answer.put("data", data);
		return answer;
	}

	/** {"success":false,"data":message}; the app shows the message to the user. */
	public static JSONObject fail(String message) {
		JSONObject answer = new JSONObject(true);
		answer.put("success", false);
		answer.put("data", message);
		return answer;
	}

	/** The live rows of a table, created empty if absent. Only for use by endpoints. */
	private List<Map<String, String>> rows(String table) {
		return tables.computeIfAbsent(table, k -> new ArrayList<>());
	}

	private String newId(String prefix) {
		return prefix + nextId.getAndIncrement();
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	// ---------------------------------------------------------------- state, for tests

	/** A copy of a table's rows (empty if there is no such table). */
	public synchronized List<Map<String, String>> table(String name) {
		List<Map<String, String>> copy = new ArrayList<>();
		for (Map<String, String> row : tables.getOrDefault(name, List.of())) {
			copy.add(new LinkedHashMap<>(row));
		}
		return copy;
	}

	/** A copy of the first row of a table whose field equals value, or null. */
	public synchronized Map<String, String> row(String table, String field, String value) {
		Map<String, String> row = rowWhere(table, field, value);
		return row == null ? null : new LinkedHashMap<>(row);
	}

	/** The workers: id, reallyName, bankName, bankCardNo, ... */
	public List<Map<String, String>> workers() {
		return table("workers");
	}

	/** The stored feedbacks: id, userId, feedbackContent, contactWay, createTime. */
	public List<Map<String, String>> feedbacks() {
		return table("feedbacks");
	}

	// ---------------------------------------------------------------- lifecycle

	/** Starts on 127.0.0.1:port (0 = a free port), seeded from {@code backend.seed} or {@link #DEFAULT_SEED}. */
	public static Backend start(int port) {
		Backend backend = new Backend();
		backend.loadSeed(Path.of(System.getProperty("backend.seed", DEFAULT_SEED)));
		try {
			backend.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		} catch (IOException e) {
			throw new IllegalStateException("cannot bind 127.0.0.1:" + port, e);
		}
		backend.server.createContext("/", backend::serve);
		backend.server.start();
		return backend;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** "http://127.0.0.1:<port>/", what the app's ConstantValues.getHost() should return. */
	public String host() {
		return "http://127.0.0.1:" + port() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	/** Runs standalone: port in args[0] (default 8080). */
	public static void main(String[] args) {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		Backend backend = start(port);
		System.out.println(backend.host());
	}

	private void loadSeed(Path file) {
		String text;
		try {
			text = Files.readString(file, StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IllegalStateException("cannot read seed file " + file.toAbsolutePath(), e);
		}
		JSONObject seed = JSON.parseObject(text, Feature.OrderedField);
		for (String name : seed.keySet()) {
			Object value = seed.get(name);
			if (!(value instanceof JSONArray)) {
				continue;
			}
			List<Map<String, String>> rows = rows(name);
			for (Object item : (JSONArray) value) {
				Map<String, String> row = new LinkedHashMap<>();
				for (Map.Entry<String, Object> field : ((JSONObject) item).entrySet()) {
					row.put(field.getKey(), field.getValue() == null ? null : String.valueOf(field.getValue()));
				}
				rows.add(row);
			}
		}
	}

	// ---------------------------------------------------------------- HTTP

	private void serve(HttpExchange exchange) throws IOException {
		try (exchange) {
			String path = exchange.getRequestURI().getPath();
			String segment = path.substring(path.lastIndexOf('/') + 1);
			String key = segment.endsWith(".jhtml") ? segment.substring(0, segment.length() - ".jhtml".length()) : null;
			Action action = key == null ? null : actions.get(key);
			byte[] upload;
			synchronized (this) {
				upload = uploads.get(path);
			}
			if (upload != null) {
				send(exchange, 200, "image/jpeg", upload);
				return;
			}
			if ("/WeatherApi".equals(path)) {
				Map<String, String> query = new LinkedHashMap<>();
				parseForm(exchange.getRequestURI().getRawQuery(), query);
				byte[] xml;
				synchronized (this) {
					xml = weather(query.getOrDefault("city", ""));
				}
				send(exchange, 200, "text/xml; charset=UTF-8", xml);
				return;
			}
			Path page = Path.of(PAGES, path);
			if (key == null && Files.isRegularFile(page)) {
				send(exchange, 200, path.endsWith(".jpg") ? "image/jpeg" : "text/html; charset=UTF-8", Files.readAllBytes(page));
				return;
			}
			if (action == null) {
				send(exchange, 404, fail("未找到请求的接口：" + segment));
				return;
			}
			Map<String, String> params = new LinkedHashMap<>();
			try {
				parseForm(exchange.getRequestURI().getRawQuery(), params);
				String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
				if (contentType == null || contentType.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
					parseForm(readBody(exchange.getRequestBody()), params);
				}
			} catch (IllegalArgumentException e) {
				send(exchange, 400, fail("请求参数格式错误"));
				return;
			}
			Object answer;
			try {
				synchronized (this) {
					answer = action.handle(params);
				}
			} catch (RuntimeException e) {
				e.printStackTrace();
				send(exchange, 500, fail("服务器内部错误"));
				return;
			}
			send(exchange, 200, answer);
		}
	}

	/**
	 * The outside weather service's stand-in (its request "WeatherApi?city=NAME" reaches this
	 * server through the JVM's HTTP proxy setting): the seed's "weathers" row of that city (city,
	 * type the weather, wendu the temperature) as XML; a city without a row gets an answer
	 * without weather.
	 */
	private byte[] weather(String city) {
		Map<String, String> row = rowWhere("weathers", "city", city);
		String known = row == null ? "" : "<city>" + row.get("city") + "</city><wendu>" + row.get("wendu")
				+ "</wendu><type>" + row.get("type") + "</type>";
		return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><resp>" + known + "</resp>").getBytes(StandardCharsets.UTF_8);
	}

	private static String readBody(InputStream in) throws IOException {
		return new String(in.readAllBytes(), StandardCharsets.UTF_8);
	}

	/** Adds the pairs of "a=1&b=2" (URL-encoded, UTF-8) to params; later values win. */
	private static void parseForm(String form, Map<String, String> params) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange exchange, int status, Object answer) throws IOException {
		send(exchange, status, "application/json; charset=UTF-8", JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
