package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.email.api.EmailOtpService;
import app.email.api.EmailOtpServiceImpl;
import app.email.otp.EmailOtpUiModel;
import app.employer.otp.EmailOtpView;
import app.employer.otp.EmployeeEmailOtpPresenter;
import app.service.ServiceFactory;
import app.signup.validation.EmailValidatorImpl;
import dk.velrilia.projects.dart.WelriRoApp;
import email.EmailVerificationPresenter;
import email.RegisterEmployerEmailView;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import java.util.Collections;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import melrivex.MelriVexModel;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testing.AppHarness;
import testing.Backend;

/**
 * Employer e-mail (P2.24): the rules of its two steps, over the app's own signed gateway client
 * (AppGraph.retrofit -> EmailOtpApi): an e-mail the gateway refuses shows "invalid", a good one gets a code,
 * a wrong code is refused, the right one registers the e-mail for the caller, and registering it again is refused.
 * (The screens are reached from the More tab once "app://more" is mapped: src/test/wip/home3/MoreTabTest.java.)
 */
@RunWith(RobolectricTestRunner.class)
public class EmployerEmailRulesTest {
    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.close();
    }

    @Before
    public void reset() throws Exception {
        backend.call("POST", "/_admin/reset", "{}");
    }

    @Test
    public void emailStepThenCodeStepRegistersTheEmployerEmail() throws Exception {
        AppHarness.launch(null);
        EmailOtpService service = new EmailOtpServiceImpl(ServiceFactory.INSTANCE.createService(
                ((WelriRoApp) RuntimeEnvironment.getApplication()).getAppGraph().getRetrofit()));

        EmailForm form = new EmailForm();
        new EmailVerificationPresenter(service, new EmailValidatorImpl()).bindView(form);
        form.text.onNext("not an e-mail");
        form.submit.onNext(1);
        waitFor(() -> form.last() == MelriVexModel.EnterEmailState.ERROR_LOCAL_INVALID);
        form.text.onNext("ann@gmail.com");
        form.submit.onNext(1);
        waitFor(() -> form.last() == MelriVexModel.EnterEmailState.ERROR_REMOTE_INVALID);
        form.text.onNext("ann@example.com");
        form.submit.onNext(1);
        waitFor(() -> form.last() == MelriVexModel.EnterEmailState.SUCCESS);

        String code = otp(backend.call("GET", "/_admin/home/email", null));
        CodeForm codeForm = new CodeForm("ann@example.com");
        new EmployeeEmailOtpPresenter(service).bindView(codeForm);
        codeForm.code.onNext(code.equals("1111") ? "2222" : "1111");
        codeForm.submit.onNext(1);
        waitFor(() -> codeForm.last() == EmailOtpUiModel.OtpState.ERROR_INVALID);
        codeForm.code.onNext(code);
        codeForm.submit.onNext(1);
        waitFor(() -> codeForm.last() == EmailOtpUiModel.OtpState.OTP_VERIFIED);
        assertTrue(backend.call("GET", "/_admin/home/email", null).contains("\"registered\": {\"ann@example.com\""));

        form.text.onNext("ann@example.com");
        form.submit.onNext(1);
        waitFor(() -> form.last() == MelriVexModel.EnterEmailState.ERROR_ALREADY_REGISTERED_WITH_CURRENT_USER);
    }

    /** The e-mail form as the presenter sees it (RegisterEmployerEmailFragment's side of the contract). */
    static final class EmailForm implements RegisterEmployerEmailView {
        final PublishSubject<Object> submit = PublishSubject.create();
        final BehaviorSubject<String> text = BehaviorSubject.createDefault("");
        final List<MelriVexModel> models = Collections.synchronizedList(new ArrayList<>());

        @Override public Observable<Object> getSubmitClick() { return submit; }
        @Override public Observable<String> getPhoneNumberTextChanged() { return text; }
        @Override public Function<Observable<MelriVexModel>, Disposable> getDisposer() { return o -> o.subscribe(models::add); }

        MelriVexModel.EnterEmailState last() {
            synchronized (models) { return models.isEmpty() ? null : models.get(models.size() - 1).getState(); }
        }
    }

    /** The code step as the presenter sees it (EmailOtpController's side). */
    static final class CodeForm implements EmailOtpView {
        final PublishSubject<Object> submit = PublishSubject.create();
        final BehaviorSubject<String> code = BehaviorSubject.createDefault("");
        final List<EmailOtpUiModel> models = Collections.synchronizedList(new ArrayList<>());
        private final String email;

        CodeForm(String email) { this.email = email; }

        @Override public Observable<Object> getSubmitClick() { return submit; }
        @Override public Observable<String> getCodeTextChanged() { return code; }
        @Override public Observable<String> getEmailObservable() { return Observable.just(email); }
        @Override public Function<Observable<EmailOtpUiModel>, Disposable> getDisposer() { return o -> o.subscribe(models::add); }

        EmailOtpUiModel.OtpState last() {
            synchronized (models) { return models.isEmpty() ? null : models.get(models.size() - 1).getState(); }
        }
    }

    private static void waitFor(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            AppHarness.settle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(50);
        }
        throw new AssertionError("Timed out");
    }

    private static String otp(String json) {
        Matcher matcher = Pattern.compile("\"otp\": \"(\\d{4})\"").matcher(json);
        assertTrue(json, matcher.find());
        return matcher.group(1);
    }
}
