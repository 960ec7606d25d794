/*
 * Collects named key values as companion constants. Each one is made by passing one integer code
 * to KeyCodes.fromKeyCode, and two helpers work on raw Long values. The constants are grouped by
 * purpose rather than by number, so neighbouring lines often jump between far-apart codes. The
 * arguments cover 0 to 288, and no two constants pass the same one. keyOf in KeyEventKt converts
 * event codes through the same KeyCodes.fromKeyCode call.
 */
package key

/** Keys identified by their Android key codes. */
class Key2 {
    /**
     * Everything sits on the companion, so callers write Key2.Enter without an instance. Each
     * value is computed once, when the class is initialized.
     */
    companion object {

        /**
         * Passes 0, the lowest argument here. KeyEventType.Unknown also uses 0, but as an Int,
         * while these values are Long.
         */
        val Unknown = KeyCodes.fromKeyCode(0)

        /**
         * SoftLeft through Back pass consecutive arguments 1 to 4. The run resumes at Call with 5
         * and 6.
         */
        val SoftLeft = KeyCodes.fromKeyCode(1)

        val SoftRight = KeyCodes.fromKeyCode(2)

        val Home = KeyCodes.fromKeyCode(3)

        val Back = KeyCodes.fromKeyCode(4)

        /**
         * Help and the four Navigate constants pass 259 to 263, far above their neighbours here.
         * Source order is no guide to numeric order.
         */
        val Help = KeyCodes.fromKeyCode(259)

        val NavigatePrevious = KeyCodes.fromKeyCode(260)

        val NavigateNext = KeyCodes.fromKeyCode(261)

        val NavigateIn = KeyCodes.fromKeyCode(262)

        val NavigateOut = KeyCodes.fromKeyCode(263)

        /**
         * The four SystemNavigation constants take 280 to 283, in the order Up, Down, Left, Right.
         */
        val SystemNavigationUp = KeyCodes.fromKeyCode(280)

        val SystemNavigationDown = KeyCodes.fromKeyCode(281)

        val SystemNavigationLeft = KeyCodes.fromKeyCode(282)

        val SystemNavigationRight = KeyCodes.fromKeyCode(283)

        val Call = KeyCodes.fromKeyCode(5)

        val EndCall = KeyCodes.fromKeyCode(6)

        /**
         * DirectionUp through DirectionCenter pass 19 to 23, in the order Up, Down, Left, Right,
         * Center.
         */
        val DirectionUp = KeyCodes.fromKeyCode(19)

        val DirectionDown = KeyCodes.fromKeyCode(20)

        val DirectionLeft = KeyCodes.fromKeyCode(21)

        val DirectionRight = KeyCodes.fromKeyCode(22)

        val DirectionCenter = KeyCodes.fromKeyCode(23)

        /**
         * The diagonals pass 268 to 271 in the order UpLeft, DownLeft, UpRight, DownRight, grouped
         * by the left side and then the right side.
         */
        val DirectionUpLeft = KeyCodes.fromKeyCode(268)

        val DirectionDownLeft = KeyCodes.fromKeyCode(269)

        val DirectionUpRight = KeyCodes.fromKeyCode(270)

        val DirectionDownRight = KeyCodes.fromKeyCode(271)

        /**
         * VolumeUp through Clear continue the low block with 24 to 28.
         */
        val VolumeUp = KeyCodes.fromKeyCode(24)

        val VolumeDown = KeyCodes.fromKeyCode(25)

        val Power = KeyCodes.fromKeyCode(26)

        val Camera = KeyCodes.fromKeyCode(27)

        val Clear = KeyCodes.fromKeyCode(28)

        /**
         * Num0 to Num9 pass 7 to 16, so digit d maps to 7 + d. For example, Num4 passes 11.
         */
        val Num0 = KeyCodes.fromKeyCode(7)

        val Num1 = KeyCodes.fromKeyCode(8)

        val Num2 = KeyCodes.fromKeyCode(9)

        val Num3 = KeyCodes.fromKeyCode(10)

        val Num4 = KeyCodes.fromKeyCode(11)

        val Num5 = KeyCodes.fromKeyCode(12)

        val Num6 = KeyCodes.fromKeyCode(13)

        val Num7 = KeyCodes.fromKeyCode(14)

        val Num8 = KeyCodes.fromKeyCode(15)

        val Num9 = KeyCodes.fromKeyCode(16)

        /**
         * Plus and Minus are not neighbours. Plus passes 81, while Minus passes 69, beside Equals
         * at 70.
         */
        val Plus = KeyCodes.fromKeyCode(81)

        val Minus = KeyCodes.fromKeyCode(69)

        /**
         * Star and Pound pass 17 and 18, directly after Num9's 16.
         */
        val Star = KeyCodes.fromKeyCode(17)

        val Equals = KeyCodes.fromKeyCode(70)

        val Pound = KeyCodes.fromKeyCode(18)

        /**
         * A through Z pass consecutive arguments 29 to 54. The name at position n in that run (A
         * as 0) passes 29 + n, so M, at n = 12, passes 41.
         */
        val A = KeyCodes.fromKeyCode(29)

        val B = KeyCodes.fromKeyCode(30)

        val C = KeyCodes.fromKeyCode(31)

        val D = KeyCodes.fromKeyCode(32)

        val E = KeyCodes.fromKeyCode(33)

        val F = KeyCodes.fromKeyCode(34)

        val G = KeyCodes.fromKeyCode(35)

        val H = KeyCodes.fromKeyCode(36)

        val I = KeyCodes.fromKeyCode(37)

        val J = KeyCodes.fromKeyCode(38)

        val K = KeyCodes.fromKeyCode(39)

        val L = KeyCodes.fromKeyCode(40)

        val M = KeyCodes.fromKeyCode(41)

        val N = KeyCodes.fromKeyCode(42)

        val O = KeyCodes.fromKeyCode(43)

        val P = KeyCodes.fromKeyCode(44)

        val Q = KeyCodes.fromKeyCode(45)

        val R = KeyCodes.fromKeyCode(46)

        val S = KeyCodes.fromKeyCode(47)

        val T = KeyCodes.fromKeyCode(48)

        val U = KeyCodes.fromKeyCode(49)

        val V = KeyCodes.fromKeyCode(50)

        val W = KeyCodes.fromKeyCode(51)

        val X = KeyCodes.fromKeyCode(52)

        val Y = KeyCodes.fromKeyCode(53)

        val Z = KeyCodes.fromKeyCode(54)

        /**
         * Comma through Backspace pass consecutive arguments 55 to 67, following Z at 54.
         */
        val Comma = KeyCodes.fromKeyCode(55)

        val Period = KeyCodes.fromKeyCode(56)

        val AltLeft = KeyCodes.fromKeyCode(57)

        val AltRight = KeyCodes.fromKeyCode(58)

        val ShiftLeft = KeyCodes.fromKeyCode(59)

        val ShiftRight = KeyCodes.fromKeyCode(60)

        val Tab = KeyCodes.fromKeyCode(61)

        val Spacebar = KeyCodes.fromKeyCode(62)

        val Symbol = KeyCodes.fromKeyCode(63)

        val Browser = KeyCodes.fromKeyCode(64)

        val Envelope = KeyCodes.fromKeyCode(65)

        val Enter = KeyCodes.fromKeyCode(66)

        val Backspace = KeyCodes.fromKeyCode(67)

        /**
         * ForwardDel passes 112 and Escape passes 111, listed in reverse numeric order. From
         * CtrlLeft on, 113 to 124 run in order through Insert.
         */
        val ForwardDel = KeyCodes.fromKeyCode(112)

        val Escape = KeyCodes.fromKeyCode(111)

        val CtrlLeft = KeyCodes.fromKeyCode(113)

        val CtrlRight = KeyCodes.fromKeyCode(114)

        val CapsLock = KeyCodes.fromKeyCode(115)

        val ScrollLock = KeyCodes.fromKeyCode(116)

        val MetaLeft = KeyCodes.fromKeyCode(117)

        val MetaRight = KeyCodes.fromKeyCode(118)

        val Function = KeyCodes.fromKeyCode(119)

        val SysRq = KeyCodes.fromKeyCode(120)

        val Break = KeyCodes.fromKeyCode(121)

        val MoveHome = KeyCodes.fromKeyCode(122)

        val MoveEnd = KeyCodes.fromKeyCode(123)

        val Insert = KeyCodes.fromKeyCode(124)

        /**
         * Cut, Copy and Paste take 277 to 279, in the high range beside the SystemNavigation
         * codes.
         */
        val Cut = KeyCodes.fromKeyCode(277)

        val Copy = KeyCodes.fromKeyCode(278)

        val Paste = KeyCodes.fromKeyCode(279)

        /**
         * Grave passes 68, and the constants after it use 71 to 77 out of order. For example,
         * Slash is 76 but comes before Backslash at 73.
         */
        val Grave = KeyCodes.fromKeyCode(68)

        val LeftBracket = KeyCodes.fromKeyCode(71)

        val RightBracket = KeyCodes.fromKeyCode(72)

        val Slash = KeyCodes.fromKeyCode(76)

        val Backslash = KeyCodes.fromKeyCode(73)

        val Semicolon = KeyCodes.fromKeyCode(74)

        val Apostrophe = KeyCodes.fromKeyCode(75)

        val At = KeyCodes.fromKeyCode(77)

        /**
         * Num passes 78, which differs from every argument in the Num0 to Num9 run. Menu then
         * skips to 82, because 81 belongs to Plus.
         */
        val Num = KeyCodes.fromKeyCode(78)

        val HeadsetHook = KeyCodes.fromKeyCode(79)

        val Focus = KeyCodes.fromKeyCode(80)

        val Menu = KeyCodes.fromKeyCode(82)

        val Notification = KeyCodes.fromKeyCode(83)

        val Search = KeyCodes.fromKeyCode(84)

        /**
         * PageUp, PageDown, Pictsymbols and SwitchCharset pass 92 to 95 in order.
         */
        val PageUp = KeyCodes.fromKeyCode(92)

        val PageDown = KeyCodes.fromKeyCode(93)

        val Pictsymbols = KeyCodes.fromKeyCode(94)

        val SwitchCharset = KeyCodes.fromKeyCode(95)

        /**
         * ButtonA through ButtonMode pass consecutive arguments 96 to 110: A, B, C, X, Y, Z, L1,
         * R1, L2, R2, the two thumb constants, then Start, Select, Mode.
         */
        val ButtonA = KeyCodes.fromKeyCode(96)

        val ButtonB = KeyCodes.fromKeyCode(97)

        val ButtonC = KeyCodes.fromKeyCode(98)

        val ButtonX = KeyCodes.fromKeyCode(99)

        val ButtonY = KeyCodes.fromKeyCode(100)

        val ButtonZ = KeyCodes.fromKeyCode(101)

        val ButtonL1 = KeyCodes.fromKeyCode(102)

        val ButtonR1 = KeyCodes.fromKeyCode(103)

        val ButtonL2 = KeyCodes.fromKeyCode(104)

        val ButtonR2 = KeyCodes.fromKeyCode(105)

        val ButtonThumbLeft = KeyCodes.fromKeyCode(106)

        val ButtonThumbRight = KeyCodes.fromKeyCode(107)

        val ButtonStart = KeyCodes.fromKeyCode(108)

        val ButtonSelect = KeyCodes.fromKeyCode(109)

        val ButtonMode = KeyCodes.fromKeyCode(110)

        /**
         * Button n passes 187 + n, from Button1 at 188 to Button16 at 203. These are apart from
         * the 96 to 110 block.
         */
        val Button1 = KeyCodes.fromKeyCode(188)

        val Button2 = KeyCodes.fromKeyCode(189)

        val Button3 = KeyCodes.fromKeyCode(190)

        val Button4 = KeyCodes.fromKeyCode(191)

        val Button5 = KeyCodes.fromKeyCode(192)

        val Button6 = KeyCodes.fromKeyCode(193)

        val Button7 = KeyCodes.fromKeyCode(194)

        val Button8 = KeyCodes.fromKeyCode(195)

        val Button9 = KeyCodes.fromKeyCode(196)

        val Button10 = KeyCodes.fromKeyCode(197)

        val Button11 = KeyCodes.fromKeyCode(198)

        val Button12 = KeyCodes.fromKeyCode(199)

        val Button13 = KeyCodes.fromKeyCode(200)

        val Button14 = KeyCodes.fromKeyCode(201)

        val Button15 = KeyCodes.fromKeyCode(202)

        val Button16 = KeyCodes.fromKeyCode(203)

        /**
         * Forward passes 125, one past Insert's 124. MediaPlay through MediaRecord fill 126 to 130
         * before F1.
         */
        val Forward = KeyCodes.fromKeyCode(125)

        /**
         * F1 to F12 pass 131 to 142, so Fn passes 130 + n.
         */
        val F1 = KeyCodes.fromKeyCode(131)

        val F2 = KeyCodes.fromKeyCode(132)

        val F3 = KeyCodes.fromKeyCode(133)

        val F4 = KeyCodes.fromKeyCode(134)

        val F5 = KeyCodes.fromKeyCode(135)

        val F6 = KeyCodes.fromKeyCode(136)

        val F7 = KeyCodes.fromKeyCode(137)

        val F8 = KeyCodes.fromKeyCode(138)

        val F9 = KeyCodes.fromKeyCode(139)

        val F10 = KeyCodes.fromKeyCode(140)

        val F11 = KeyCodes.fromKeyCode(141)

        val F12 = KeyCodes.fromKeyCode(142)

        /**
         * NumLock, at 143, comes directly before the Numpad digits.
         */
        val NumLock = KeyCodes.fromKeyCode(143)

        /**
         * Numpad digit d passes 144 + d, so Numpad7 passes 151. These differ from Num0 to Num9,
         * which use 7 + d.
         */
        val Numpad0 = KeyCodes.fromKeyCode(144)

        val Numpad1 = KeyCodes.fromKeyCode(145)

        val Numpad2 = KeyCodes.fromKeyCode(146)

        val Numpad3 = KeyCodes.fromKeyCode(147)

        val Numpad4 = KeyCodes.fromKeyCode(148)

        val Numpad5 = KeyCodes.fromKeyCode(149)

        val Numpad6 = KeyCodes.fromKeyCode(150)

        val Numpad7 = KeyCodes.fromKeyCode(151)

        val Numpad8 = KeyCodes.fromKeyCode(152)

        val Numpad9 = KeyCodes.fromKeyCode(153)

        /**
         * NumpadDivide through NumPadRightParenthesis continue with consecutive arguments 154 to
         * 163.
         */
        val NumpadDivide = KeyCodes.fromKeyCode(154)

        val NumpadMultiply = KeyCodes.fromKeyCode(155)

        val NumpadSubtract = KeyCodes.fromKeyCode(156)

        val NumpadAdd = KeyCodes.fromKeyCode(157)

        val NumpadDot = KeyCodes.fromKeyCode(158)

        val NumpadComma = KeyCodes.fromKeyCode(159)

        val NumPadEnter = KeyCodes.fromKeyCode(160)

        val NumPadEquals = KeyCodes.fromKeyCode(161)

        val NumPadLeftParenthesis = KeyCodes.fromKeyCode(162)

        val NumPadRightParenthesis = KeyCodes.fromKeyCode(163)

        /**
         * Media constants come from separate ranges: 85 to 90, 126 to 130, 222, 226 and 272 to
         * 275. No single numeric range test covers them all.
         */
        val MediaPlay = KeyCodes.fromKeyCode(126)

        val MediaPause = KeyCodes.fromKeyCode(127)

        val MediaPlayPause = KeyCodes.fromKeyCode(85)

        val MediaStop = KeyCodes.fromKeyCode(86)

        val MediaRecord = KeyCodes.fromKeyCode(130)

        val MediaNext = KeyCodes.fromKeyCode(87)

        val MediaPrevious = KeyCodes.fromKeyCode(88)

        val MediaRewind = KeyCodes.fromKeyCode(89)

        val MediaFastForward = KeyCodes.fromKeyCode(90)

        val MediaClose = KeyCodes.fromKeyCode(128)

        val MediaAudioTrack = KeyCodes.fromKeyCode(222)

        val MediaEject = KeyCodes.fromKeyCode(129)

        val MediaTopMenu = KeyCodes.fromKeyCode(226)

        val MediaSkipForward = KeyCodes.fromKeyCode(272)

        val MediaSkipBackward = KeyCodes.fromKeyCode(273)

        val MediaStepForward = KeyCodes.fromKeyCode(274)

        val MediaStepBackward = KeyCodes.fromKeyCode(275)

        /**
         * Mute and VolumeMute are separate constants with different arguments, 91 and 164.
         */
        val Mute = KeyCodes.fromKeyCode(91)

        val VolumeMute = KeyCodes.fromKeyCode(164)

        /**
         * Info through AppSwitch pass consecutive arguments 165 to 187, ending just before Button1
         * at 188.
         */
        val Info = KeyCodes.fromKeyCode(165)

        val ChannelUp = KeyCodes.fromKeyCode(166)

        val ChannelDown = KeyCodes.fromKeyCode(167)

        val ZoomIn = KeyCodes.fromKeyCode(168)

        val ZoomOut = KeyCodes.fromKeyCode(169)

        val Tv = KeyCodes.fromKeyCode(170)

        val Window = KeyCodes.fromKeyCode(171)

        val Guide = KeyCodes.fromKeyCode(172)

        val DvrControl = KeyCodes.fromKeyCode(173)

        val BookmarkIt = KeyCodes.fromKeyCode(174)

        val Captions = KeyCodes.fromKeyCode(175)

        val Settings = KeyCodes.fromKeyCode(176)

        val TVPower = KeyCodes.fromKeyCode(177)

        val TvInput = KeyCodes.fromKeyCode(178)

        val SetTopBoxPower = KeyCodes.fromKeyCode(179)

        val SetTopBoxInput = KeyCodes.fromKeyCode(180)

        val AvrPower = KeyCodes.fromKeyCode(181)

        val AvrInput = KeyCodes.fromKeyCode(182)

        val ProgRed = KeyCodes.fromKeyCode(183)

        val ProgGreen = KeyCodes.fromKeyCode(184)

        val ProgYellow = KeyCodes.fromKeyCode(185)

        val ProgBlue = KeyCodes.fromKeyCode(186)

        val AppSwitch = KeyCodes.fromKeyCode(187)

        /**
         * LanguageSwitch through BrightnessUp pass consecutive arguments 204 to 221, right after
         * Button16 at 203.
         */
        val LanguageSwitch = KeyCodes.fromKeyCode(204)

        val MannerMode = KeyCodes.fromKeyCode(205)

        val ThreeDMode = KeyCodes.fromKeyCode(206)

        val Contacts = KeyCodes.fromKeyCode(207)

        val Calendar = KeyCodes.fromKeyCode(208)

        val Music = KeyCodes.fromKeyCode(209)

        val Calculator = KeyCodes.fromKeyCode(210)

        val ZenkakuHankaku = KeyCodes.fromKeyCode(211)

        val Eisu = KeyCodes.fromKeyCode(212)

        val Muhenkan = KeyCodes.fromKeyCode(213)

        val Henkan = KeyCodes.fromKeyCode(214)

        val KatakanaHiragana = KeyCodes.fromKeyCode(215)

        val Yen = KeyCodes.fromKeyCode(216)

        val Ro = KeyCodes.fromKeyCode(217)

        val Kana = KeyCodes.fromKeyCode(218)

        val Assist = KeyCodes.fromKeyCode(219)

        val BrightnessDown = KeyCodes.fromKeyCode(220)

        val BrightnessUp = KeyCodes.fromKeyCode(221)

        /**
         * Sleep and WakeUp take 223 and 224. SoftSleep jumps to 276, between the media step codes
         * and Cut.
         */
        val Sleep = KeyCodes.fromKeyCode(223)

        val WakeUp = KeyCodes.fromKeyCode(224)

        val SoftSleep = KeyCodes.fromKeyCode(276)

        /**
         * Pairing passes 225, MediaTopMenu holds 226, and the TV block starts at LastChannel with
         * 229.
         */
        val Pairing = KeyCodes.fromKeyCode(225)

        /**
         * LastChannel through TvTimerProgramming pass consecutive arguments 229 to 258, ending
         * just before Help at 259.
         */
        val LastChannel = KeyCodes.fromKeyCode(229)

        val TvDataService = KeyCodes.fromKeyCode(230)

        val VoiceAssist = KeyCodes.fromKeyCode(231)

        val TvRadioService = KeyCodes.fromKeyCode(232)

        val TvTeletext = KeyCodes.fromKeyCode(233)

        val TvNumberEntry = KeyCodes.fromKeyCode(234)

        val TvTerrestrialAnalog = KeyCodes.fromKeyCode(235)

        val TvTerrestrialDigital = KeyCodes.fromKeyCode(236)

        val TvSatellite = KeyCodes.fromKeyCode(237)

        val TvSatelliteBs = KeyCodes.fromKeyCode(238)

        val TvSatelliteCs = KeyCodes.fromKeyCode(239)

        val TvSatelliteService = KeyCodes.fromKeyCode(240)

        val TvNetwork = KeyCodes.fromKeyCode(241)

        val TvAntennaCable = KeyCodes.fromKeyCode(242)

        val TvInputHdmi1 = KeyCodes.fromKeyCode(243)

        val TvInputHdmi2 = KeyCodes.fromKeyCode(244)

        val TvInputHdmi3 = KeyCodes.fromKeyCode(245)

        val TvInputHdmi4 = KeyCodes.fromKeyCode(246)

        val TvInputComposite1 = KeyCodes.fromKeyCode(247)

        val TvInputComposite2 = KeyCodes.fromKeyCode(248)

        val TvInputComponent1 = KeyCodes.fromKeyCode(249)

        val TvInputComponent2 = KeyCodes.fromKeyCode(250)

        val TvInputVga1 = KeyCodes.fromKeyCode(251)

        val TvAudioDescription = KeyCodes.fromKeyCode(252)

        val TvAudioDescriptionMixUp = KeyCodes.fromKeyCode(253)

        val TvAudioDescriptionMixDown = KeyCodes.fromKeyCode(254)

        val TvZoomMode = KeyCodes.fromKeyCode(255)

        val TvContentsMenu = KeyCodes.fromKeyCode(256)

        val TvMediaContextMenu = KeyCodes.fromKeyCode(257)

        val TvTimerProgramming = KeyCodes.fromKeyCode(258)

        /**
         * The Stem constants take 264 to 267, between the Navigate codes ending at 263 and the
         * diagonals starting at 268.
         */
        val StemPrimary = KeyCodes.fromKeyCode(264)

        val Stem1 = KeyCodes.fromKeyCode(265)

        val Stem2 = KeyCodes.fromKeyCode(266)

        val Stem3 = KeyCodes.fromKeyCode(267)

        /**
         * AllApps through Profile pass 284 to 288. Profile's 288 is the largest argument in this
         * class.
         */
        val AllApps = KeyCodes.fromKeyCode(284)

        val Refresh = KeyCodes.fromKeyCode(285)

        val ThumbsUp = KeyCodes.fromKeyCode(286)

        val ThumbsDown = KeyCodes.fromKeyCode(287)

        val Profile = KeyCodes.fromKeyCode(288)

        /**
         * Returns the argument as is, without calling KeyCodes.fromKeyCode. So ofKeyCode(66L)
         * gives 66L, whatever fromKeyCode would produce for 66.
         */
        fun ofKeyCode(keyCode: Long): Long {
            return keyCode
        }

        /**
         * Keys compare by plain Long equality. Nothing about the event or its modifiers takes
         * part.
         */
        fun equalsImpl(first: Long, second: Long): Boolean {
            return first == second
        }
    }
}
