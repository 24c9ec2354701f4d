import os as _os
GEN=_os.path.dirname(_os.path.abspath(__file__)); BASE=_os.path.dirname(_os.path.dirname(GEN))
# Declares the resources the code names and no file holds: ids, strings, colours, styles, and
# placeholder art (one solid shape each).
import re,os,glob,zlib,struct,hashlib
B=BASE+''; RES=B+'/src/main/res'
src=''.join(open(f,encoding='utf-8').read() for f in glob.glob(B+'/src/main/java/**/*.java',recursive=True)+glob.glob(B+'/stubs/**/*.java',recursive=True))
need={t:set(re.findall(r'\bR\s*\.\s*%s\s*\.\s*(\w+)'%t,src)) for t in ['id','string','color','drawable','mipmap','style','dimen','layout','array','anim','raw']}
lay=''.join(open(f).read() for f in glob.glob(RES+'/layout/*.xml'))
# resources named inside layouts/values too
for t in ['drawable','mipmap','color','string','style','dimen']:
    need[t]|=set(re.findall(r'@%s/(\w+)'%t,lay))
have_ids=set(re.findall(r'@\+id/(\w+)',lay))
def existing(tag):
    s=set()
    for f in glob.glob(RES+'/values/*.xml'):
        if os.path.basename(f).startswith('gen_'): continue
        s|=set(re.findall(r'<%s name="(\w+)"'%tag,open(f).read()))
    return s
extra=[l.split('#')[0].split() for l in open(GEN+'/res-needed.txt')] if os.path.exists(GEN+'/res-needed.txt') else []
extra=[e for e in extra if len(e)>=2]
ids=sorted(need['id']-have_ids-existing('item'))
open(RES+'/values/gen_ids.xml','w').write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n'+''.join('    <item name="%s" type="id" />\n'%i for i in ids)+'</resources>\n')
STR={'all':'全部','close':'关闭','close_with_play_finish':'播完当前声音关闭','confirm_unbind':'确认解绑','custom':'自定义',
'format_vip_tip':'会员价 %s','gong':'共','guige':'规格','include_fee':'含运费','jianshangpin':'件商品','minutes_10':'10分钟',
'minutes_20':'20分钟','minutes_30':'30分钟','minutes_60':'60分钟','minutes_90':'90分钟','modlogin_get_code':'获取验证码',
'modlogin_please_install_wechat':'请先安装微信客户端','modlogin_register_agreement':'注册即表示同意','modlogin_terms_of_service':'《用户协议》',
'not_select_all':'取消全选','play_timing_close':'不开启','remind_download':'购买后可下载','s':'积分','safe_manager':'账户与安全',
'schema':'规格：','select_all':'全选','shouhuodizhi':'收货地址','shuliang':'数量','speed_0_75':'0.75倍','speed_1':'1.0倍',
'speed_1_25':'1.25倍','speed_1_5':'1.5倍','speed_2_0':'2.0倍','tip_network_error':'网络连接失败，请检查网络','total':'合计：',
'unbind_remind_info':'解绑后将无法使用该账号登录','wuliuxinxi':'物流信息','yuan':'元','zhihuibi':'智慧币','app_name':'晨光书苑'}
strs=existing('string'); out=[]
for e in extra:
    if e[0]=='string' and e[1] not in strs: STR[e[1]]=' '.join(e[2:])
for s in sorted((need['string']|{k for k in STR if k in [e[1] for e in extra if e[0]=='string']})-strs):
    v=STR.get(s)
    if v is None: print('STRING?',s); v=s
    out.append('    <string name="%s">%s</string>\n'%(s,v.replace("'","\\'").replace('&','&amp;').replace('<','&lt;')))
open(RES+'/values/gen_strings.xml','w').write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n'+''.join(out)+'</resources>\n')
def colr(n):
    fixed={'black':'#000000','white':'#FFFFFF','transparent':'#00000000','green':'#2EAA5C','green1':'#4CAF50','theme_brown':'#8D6E63',
           'theme_red_1':'#E53935','tab_select_indicator_color':'#E53935','text_black_1':'#222222'}
    if n in fixed: return fixed[n]
    m=re.match(r'gray_([0-9A-Fa-f]{1,2})$',n)
    if m: h=m.group(1).upper(); h=(h*2) if len(h)==1 else h; return '#'+h*3
    m=re.match(r'red_([0-9A-Fa-f]{2})$',n)
    if m: return '#%s2A%s'%('ED' ,m.group(1).upper())
    return '#'+hashlib.md5(n.encode()).hexdigest()[:6].upper()
cols=existing('color')
ex={e[1]:e[2] for e in extra if e[0]=='color' and len(e)>2}
open(RES+'/values/gen_colors.xml','w').write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n'+''.join('    <color name="%s">%s</color>\n'%(c,ex.get(c,colr(c))) for c in sorted((need['color']|set(ex))-cols))+'</resources>\n')
# placeholder PNG: a solid shape (circle for icons, rectangle for backgrounds) in a colour from the name
def png(path,w,h,rgb,circle):
    rows=b''
    for y in range(h):
        row=b'\x00'
        for x in range(w):
            inside=True
            if circle: inside=(x-w/2+.5)**2+(y-h/2+.5)**2<=(w/2)**2
            row+=bytes(rgb)+(b'\xff' if inside else b'\x00')
        rows+=row
    def chunk(t,d): return struct.pack('>I',len(d))+t+d+struct.pack('>I',zlib.crc32(t+d)&0xffffffff)
    data=b'\x89PNG\r\n\x1a\n'+chunk(b'IHDR',struct.pack('>IIBBBBB',w,h,8,6,0,0,0))+chunk(b'IDAT',zlib.compress(rows,9))+chunk(b'IEND',b'')
    open(path,'wb').write(data)
def art_color(n):
    if any(k in n for k in ('unselect','gray','grey','_no_','normal','empity','empty','not_','default','unread')): base=(0xB0,0xB0,0xB0)
    elif any(k in n for k in ('select','focused','full','red','vip','playing','given','success','like_select','read')): base=(0xE5,0x39,0x35)
    else:
        h=hashlib.md5(n.encode()).digest(); base=(60+h[0]%150,60+h[1]%150,60+h[2]%150)
    if n.startswith(('bg_','tv_bg','baselib_bg')) and not any(k in n for k in ('red','black','brank')): base=tuple(min(255,c//4+190) for c in base)
    return base
for t,d in (('drawable','drawable-nodpi'),('mipmap','mipmap-nodpi')):
    os.makedirs(RES+'/'+d,exist_ok=True)
    for n in sorted(need[t]):
        if glob.glob(RES+'/%s*/%s.*'%(t,n)) and not os.path.exists(RES+'/%s/%s.png'%(d,n)): continue
        bg=n.startswith(('bg_','tv_bg','baselib_bg')) or 'splash' in n or 'guide' in n
        png(RES+'/%s/%s.png'%(d,n),(48 if bg else 24),(24 if bg else 24),art_color(n),not bg)
sty=existing('style')
S={'BaseDialogStyle':'Theme.AppCompat.Light.Dialog','DialogTranslucent':'Theme.AppCompat.Light.Dialog','RoundDialogStyle':'Theme.AppCompat.Light.Dialog','transparentDialog':'Theme.AppCompat.Light.Dialog','dialog_bottom_anim_style':None}
o=[]
for s in sorted(need['style']-sty):
    p=S.get(s,'Theme.AppCompat.Light.Dialog')
    o.append('    <style name="%s"%s />\n'%(s,' parent="%s"'%p if p else ''))
open(RES+'/values/gen_styles.xml','w').write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n'+''.join(o)+'</resources>\n')
for t in ('dimen','array','anim','raw'):
    if need[t]: print('NEED',t,need[t])
